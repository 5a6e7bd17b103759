/*
 * Abstract activity that configures an MPAndroidChart LineChart and plots statisticInfoList as one
 * point per element, at x equal to the element's index. A subclass must call initChart first,
 * which stores the chart and axes, then fill statisticInfoList, then call setData. Each item's
 * statistic type decides which number is plotted, and the item's target time gives its x label.
 * After plotting, the chart zooms so that about seven points fill the width. getUnit supplies the
 * suffix for the legend and the value labels.
 */
package com.cn.quanerel.baby;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.baby.view.chart.StatisticMarkerView;
import com.cn.quanerel.util.SZValidatorUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLineChartActivity extends BaseActivity {
    /**
     * The single data set. It is built on the first setData call, and later calls replace its
     * values in place.
     */
    public LineDataSet set;
    /**
     * Filled by the subclass before setData. The x-axis formatter also reads it at draw time, so
     * changing it without calling setData desynchronises the labels.
     */
    public List<StatisticInfo> statisticInfoList;
    public LineChart chart;
    public XAxis xAxis;
    public YAxis leftAxis;
    public YAxis rightAxis;

    private void setChartMove() {
        // Example: 21 items give scaleX 3, so about 7 points are visible at a time. fitScreen
        // resets the previous zoom first, so repeated setData calls do not compound the zoom.
        float scaleX = statisticInfoList.size() / 7f;
        chart.fitScreen();
        chart.zoom(scaleX, 1, 0, 0);
    }

    public void initChart(LineChart lineChart) {
        chart = lineChart;
        this.chart.getDescription().setEnabled(false);
        this.chart.setMinOffset(35);
        // MPAndroidChart draws value labels only while fewer than 20 entries are on screen, which
        // keeps a zoomed-out chart readable.
        this.chart.setMaxVisibleValueCount(20);
        this.chart.setPinchZoom(true);
        this.chart.setDrawGridBackground(false);
        ValueFormatter xFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Positions outside the data range, such as axis padding, get no label.
                if (value < 0 || value >= statisticInfoList.size())
                    return "";
                try {
                    String tempValue = String.valueOf(value);
                    //小数点后数字为0时，显示对应位置数据，不为0时不显示数据（特殊情况）
                    if (tempValue.endsWith(".0")) {
                        // Example: 3.0 prints as "3.0" and picks item 3, while 3.5 prints as "3.5"
                        // and gets an empty label.
                        StatisticInfo statisticInfo;
                        // With a single item, the only in-range value ending in ".0" is 0.0, so
                        // both branches pick element 0.
                        if (statisticInfoList.size() == 1) {
                            statisticInfo = statisticInfoList.get(0);
                        } else {
                            statisticInfo = statisticInfoList.get((int) value);
                        }
                        String time = Util.getStatisticShow(statisticInfo.getRecordTargetTime());
                        return time;
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        };
        xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole indices, so the formatter usually receives
        // values ending in ".0".
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(xFormatter);

        ValueFormatter yFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Y labels truncate toward zero, so 12.9 is shown as "12".
                return "" + ((int) value);
            }
        };
        leftAxis = this.chart.getAxisLeft();
        leftAxis.setValueFormatter(yFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);
        // Both y axes are hidden. The zero minimum set here and the maximum set in setData still
        // bound the plotted vertical range.
        leftAxis.setEnabled(false);
        rightAxis = this.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(yFormatter);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setGranularity(1f);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setEnabled(false);
        Legend l = this.chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setForm(Legend.LegendForm.CIRCLE);
        // The extra legend entry has a transparent form colour, so it shows as a text-only hint
        // after the data set's label.
        int formColors[] = new int[1];
        String formLabels[] = new String[1];
        formColors[0] = getResources().getColor(android.R.color.transparent);
        formLabels[0] = "可点击、滑动、缩放，查看更多数据信息";
        l.setExtra(formColors, formLabels);
        l.setXEntrySpace(8f);
        l.setEnabled(true);
        MarkerView mv = new StatisticMarkerView(this);
        // Binding the marker to the chart lets it position itself. Each entry built in setData
        // carries its StatisticInfo as entry data.
        mv.setChartView(chart);
        this.chart.setMarker(mv);
    }

    /**
     * Appended to the legend label and to every value label.
     */
    public abstract String getUnit();

    /**
     * Requires initChart to have run and statisticInfoList to be non-null. maxValue starts at 0,
     * so negative values never lower the axis ceiling.
     */
    public void setData() {
        ArrayList<Entry> values = new ArrayList<>();
        float maxValue = 0f;
        for (int i = 0; i < statisticInfoList.size(); i++) {
            StatisticInfo statisticInfo = statisticInfoList.get(i);
            // Type 1004 plots the max number, 1001 and 1003 plot the sum, and 1002 plots the
            // count. Any other type adds no entry, but the index still advances, so that x
            // position stays empty while keeping its label.
            switch (Util.getRecordStatisticType(statisticInfo.getRecordTypeId())) {
                case 1004:
                    if (maxValue < statisticInfo.getRecordMaxNumber()) {
                        maxValue = (float) statisticInfo.getRecordMaxNumber();
                    }
                    values.add(new Entry(i, (float) statisticInfo.getRecordMaxNumber(), statisticInfo));
                    break;
                case 1001:
                    if (maxValue < statisticInfo.getRecordSumNumber()) {
                        maxValue = (float) statisticInfo.getRecordSumNumber();
                    }
                    values.add(new Entry(i, (float) statisticInfo.getRecordSumNumber(), statisticInfo));
                    break;
                case 1002:
                    if (maxValue < statisticInfo.getRecordCount()) {
                        maxValue = statisticInfo.getRecordCount();
                    }
                    values.add(new Entry(i, statisticInfo.getRecordCount(), statisticInfo));
                    break;
                case 1003:
                    if (maxValue < statisticInfo.getRecordSumNumber()) {
                        maxValue = (float) statisticInfo.getRecordSumNumber();
                    }
                    values.add(new Entry(i, (float) statisticInfo.getRecordSumNumber(), statisticInfo));
                    break;
            }
        }
        // Adds 10% headroom above the tallest point, for example a maximum of 50 gives an axis top
        // of 55. An empty list leaves the top at 0.
        leftAxis.setAxisMaximum(maxValue * 1.1f);
        rightAxis.setAxisMaximum(maxValue * 1.1f);
        // One label per item; false means the count is a target, not forced.
        xAxis.setLabelCount(statisticInfoList.size(), false);
        // When data already exists, only the entries are swapped and both the data and the chart
        // are told to recompute. The legend label, colours and formatter from the first build stay
        // as they were.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set = new LineDataSet(values, "单位：" + getUnit());
            set.setDrawIcons(false);
            int color = ContextCompat.getColor(this, R.color.colorAccent);
            set.setColor(color);
            set.setDrawCircles(true);
            set.setCircleColor(color);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            LineData data = new LineData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTextColor(getResources().getColor(R.color.colorAccent));
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String tempValue = String.valueOf(value);
                    // Whole values lose their ".0", so 12.0 becomes "12" plus the unit, while 12.5
                    // stays "12.5".
                    if (tempValue.endsWith(".0")) {
                        tempValue = tempValue.replace(".0", "");
                    }
                    return tempValue + getUnit();
                }
            });
            chart.setData(data);
            chart.invalidate();
            // The one-second animation plays only on the first build, not on later refreshes.
            chart.animateXY(1000, 1000);
        }
        // Zoom is applied after the data is set so that fitScreen works on the new range.
        setChartMove();
        // Visibility follows whether isValidList accepts the built entries, which can differ from
        // the item list when some types were skipped.
        if (SZValidatorUtil.isValidList(values)) {
            chart.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.GONE);
        }
    }
}
