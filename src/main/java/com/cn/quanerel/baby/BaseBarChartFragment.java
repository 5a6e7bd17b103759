/*
 * Drives two bar charts over one shared list of StatisticInfo records: one plots each record's
 * count, the other its sum or maximum. The fragment registers itself as the value-selection
 * listener of both charts. Callers must pass the list through setData before calling
 * initBarChartCount or initBarChartValue, because each init method scans the list to decide
 * whether to pin its axis minimum at 0. The list must also be set before setDataCount or
 * setDataValue, which build the entries. The init methods store the chart and the x axis that the
 * matching setData method uses later.
 */
package com.cn.quanerel.baby;

import android.graphics.Color;

import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.view.chart.DayValueFormatter;
import com.cn.quanerel.baby.view.chart.NumberValueFormatter;
import com.cn.quanerel.util.SZArithUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBarChartFragment extends BaseFragment implements OnChartValueSelectedListener {

    private BarChart chartCount;
    private BarChart chartValue;

    private XAxis xAxisCount;
    private XAxis xAxisValue;

    private List<StatisticInfo> statisticInfoList;

    /**
     * Configures the count chart for horizontal drag only, with zoom, pinch and double-tap scaling
     * disabled, so the zoom applied in setDataCount is the only scaling.
     */
    protected void initBarChartCount(BarChart chart) {
        this.chartCount = chart;
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawBarShadow(false);

        chart.setDrawValueAboveBar(true);

        chart.setBarRoundRect(true);
        chart.setHighLightShadowOffset(0.35f);
        chart.setHighLightShadow(true);
        chart.setHighlightFullBarEnabled(false);
        chart.setColorHighLightShadow(Color.parseColor("#90FFF0DD"));
        chart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setDragYEnabled(false);
        chart.setDragXEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        xAxisCount = chart.getXAxis();
        xAxisCount.setDrawAxisLine(false);
        xAxisCount.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisCount.setDrawGridLines(false);

        xAxisCount.setLabelCount(7, false);
        xAxisCount.setGranularity(1f); // only intervals of 1 day
        xAxisCount.setGranularityEnabled(true);
        xAxisCount.setAxisLineColor(Color.parseColor("#EBEBEB"));
        xAxisCount.setGridColor(Color.parseColor("#EBEBEB"));
        xAxisCount.setTextColor(Color.parseColor("#333333"));

        // The left axis is hidden, and the variable is then reused for the right axis, which
        // carries the labels and the dashed grid.
        YAxis rightAxis = chart.getAxisLeft();
        rightAxis.setEnabled(false);

        rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setLabelCount(7, false);
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setAxisLineWidth(0.5f);
        rightAxis.setGridLineWidth(0.5f);
        rightAxis.setGranularity(1f);
        rightAxis.setGranularityEnabled(true);
        // If no record has a positive count, the axis minimum is fixed at 0; otherwise the library
        // picks the range from the data. This scan needs the list already stored by setData.
        boolean hasValue = false;
        for (StatisticInfo statisticInfo : statisticInfoList) {
            if (statisticInfo.getRecordCount() > 0) {
                hasValue = true;
                break;
            }
        }
        if (!hasValue) {
            rightAxis.setAxisMinimum(0f);
        }
        rightAxis.setAxisLineColor(Color.parseColor("#EBEBEB"));
        rightAxis.setGridColor(Color.parseColor("#EBEBEB"));
        rightAxis.setTextColor(Color.parseColor("#333333"));

        chart.getLegend().setEnabled(false);
    }

    /**
     * Same setup as initBarChartCount, applied to the value chart; only the emptiness test
     * differs, checking sums instead of counts.
     */
    protected void initBarChartValue(BarChart chart) {
        this.chartValue = chart;
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawBarShadow(false);

        chart.setDrawValueAboveBar(true);

        chart.setBarRoundRect(true);
        chart.setHighLightShadowOffset(0.35f);
        chart.setHighLightShadow(true);
        chart.setHighlightFullBarEnabled(false);
        chart.setColorHighLightShadow(Color.parseColor("#90FFF0DD"));
        chart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setDragYEnabled(false);
        chart.setDragXEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        xAxisValue = chart.getXAxis();
        xAxisValue.setDrawAxisLine(false);
        xAxisValue.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisValue.setDrawGridLines(false);

        xAxisValue.setLabelCount(7, false);
        xAxisValue.setGranularity(1f); // only intervals of 1 day
        xAxisValue.setGranularityEnabled(true);
        xAxisValue.setAxisLineColor(Color.parseColor("#EBEBEB"));
        xAxisValue.setGridColor(Color.parseColor("#EBEBEB"));
        xAxisValue.setTextColor(Color.parseColor("#333333"));

        YAxis rightAxis = chart.getAxisLeft();
        rightAxis.setEnabled(false);

        rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setLabelCount(7, false);
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setAxisLineWidth(0.5f);
        rightAxis.setGridLineWidth(0.5f);
        rightAxis.setGranularity(1f);
        rightAxis.setGranularityEnabled(true);
        boolean hasValue = false;
        for (StatisticInfo statisticInfo : statisticInfoList) {
            if (statisticInfo.getRecordSumNumber() > 0) {
                hasValue = true;
                break;
            }
        }
        if (!hasValue) {
            rightAxis.setAxisMinimum(0f);
        }
        rightAxis.setAxisLineColor(Color.parseColor("#EBEBEB"));
        rightAxis.setGridColor(Color.parseColor("#EBEBEB"));
        rightAxis.setTextColor(Color.parseColor("#333333"));

        chart.getLegend().setEnabled(false);
    }

    /**
     * Only stores the list; nothing is drawn until setDataCount or setDataValue runs.
     */
    protected void setData(List<StatisticInfo> statisticInfoList) {
        this.statisticInfoList = statisticInfoList;
    }

    public void setDataCount() {
        // A new formatter is built on each call so the labels follow the current list.
        xAxisCount.setValueFormatter(new DayValueFormatter(statisticInfoList));

        ArrayList<BarEntry> values1 = new ArrayList<>();
        // Adds one bar per record at x equal to its list index, carrying the record as the entry's
        // data.
        for (int i = 0; i < statisticInfoList.size(); i++) {
            StatisticInfo statisticInfo = statisticInfoList.get(i);
            float val = statisticInfo.getRecordCount();
            values1.add(new BarEntry(i, val, statisticInfo));
        }

        BarDataSet set1;

        // Reusing the existing data set keeps its styling and skips the zoom and scroll below,
        // which happen only when data is first attached.
        if (chartCount.getData() != null &&
                chartCount.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chartCount.getData().getDataSetByIndex(0);
            set1.setEntries(values1);
            chartCount.getData().notifyDataChanged();
            chartCount.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values1, "喂养统计");
            set1.setDrawIcons(false);
            set1.setDrawValues(true);
            set1.setValueTextColor(Color.parseColor("#FD7974"));
            set1.setColor(Color.parseColor("#FD7974"));
            set1.setHighLightColor(Color.parseColor("#F7B81D"));
            set1.setValueFormatter(new NumberValueFormatter(null));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.25f);
            chartCount.setFitBars(false);
            chartCount.setData(data);
            chartCount.invalidate();
            chartCount.animateXY(300, 300);

            // Zooms so that about seven bars fill the width: 28 records give a factor of 4, while
            // 7 or fewer give 1 or less. fitScreen first resets any earlier zoom so the factor is
            // not compounded.
            float group = (float) SZArithUtil.div(statisticInfoList.size(), 7.0);
            chartCount.fitScreen();
            chartCount.zoom(group, 1.0f, 0f, 0f);
            // Scrolls to the end of the x range so the last records in the list are shown first.
            chartCount.moveViewToX(statisticInfoList.size());
        }
    }

    public void setDataValue() {
        xAxisValue.setValueFormatter(new DayValueFormatter(statisticInfoList));

        ArrayList<BarEntry> values1 = new ArrayList<>();
        for (int i = 0; i < statisticInfoList.size(); i++) {
            StatisticInfo statisticInfo = statisticInfoList.get(i);

            // Records with type id 12 plot their maximum number; every other record plots its sum.
            if (12 == statisticInfo.getRecordTypeId()) {
                float val = (float) statisticInfo.getRecordMaxNumber();
                values1.add(new BarEntry(i, val, statisticInfo));
            } else {
                float val = (float) statisticInfo.getRecordSumNumber();
                values1.add(new BarEntry(i, val, statisticInfo));
            }
        }

        BarDataSet set1;

        if (chartValue.getData() != null &&
                chartValue.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chartValue.getData().getDataSetByIndex(0);
            set1.setEntries(values1);
            chartValue.getData().notifyDataChanged();
            chartValue.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values1, "喂养统计");
            set1.setDrawIcons(false);
            set1.setDrawValues(true);
            set1.setValueTextColor(Color.parseColor("#FD7974"));
            set1.setColor(Color.parseColor("#FD7974"));
            set1.setHighLightColor(Color.parseColor("#F7B81D"));
            set1.setValueFormatter(new NumberValueFormatter(null));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.25f);
            chartValue.setFitBars(false);
            chartValue.setData(data);
            chartValue.invalidate();
            // Animates over 1000 ms, where the count chart uses 300 ms; the zoom and scroll that
            // follow match setDataCount.
            chartValue.animateXY(1000, 1000);

            float group = (float) SZArithUtil.div(statisticInfoList.size(), 7.0);
            chartValue.fitScreen();
            chartValue.zoom(group, 1.0f, 0f, 0f);
            chartValue.moveViewToX(statisticInfoList.size());
        }
    }
}
