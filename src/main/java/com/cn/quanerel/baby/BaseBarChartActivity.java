/*
 * Sets up a bar chart and fills it from statisticInfoList, with subclasses supplying the unit text
 * through getUnit. initChart must run first, because it stores the chart and the three axes in
 * fields that setData reads. It also installs the axis formatters and a marker view. setData
 * builds one bar per list index, sizes both y axes to 1.4 times the tallest bar, and either
 * updates the existing data set or, on the first call, creates and styles a new one. The x-axis
 * formatter reads statisticInfoList at draw time, so the list must be assigned before the chart
 * renders.
 */
package com.cn.quanerel.baby;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.baby.view.chart.StatisticMarkerView;
import com.cn.quanerel.util.SZValidatorUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBarChartActivity extends BaseActivity {

    public BarChart chart;

    /**
     * Shared by setData and the x-axis formatter; each bar's x value is its index in this list,
     * which the formatter maps back to a record.
     */
    public List<StatisticInfo> statisticInfoList;

    public abstract String getUnit();

    /**
     * Stores the chart and the shade view, turns off the description and legend, and anchors both
     * y axes at 0; setData relies on the xAxis, leftAxis and rightAxis fields set here.
     */
    public void initChart(View viewShade, BarChart chart) {
        this.chart = chart;
        this.viewChart = viewShade;
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(20);
        chart.setPinchZoom(true);
        chart.setDrawGridBackground(false);
        ValueFormatter xValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String result = "";
                try {
                    String s = String.valueOf(value);
                    if (!s.endsWith(".0")) {
                    }
                    StatisticInfo info;
                    // With a single record, every label comes from that record whatever the axis
                    // value; otherwise the float x value is truncated to an index, so 2.0 selects
                    // the third record. A bad index throws, is caught below and yields an empty
                    // label.
                    if (statisticInfoList.size() == 1) {
                        info = statisticInfoList.get(0);
                    } else {
                        int index = (int) value;
                        info = statisticInfoList.get(index);
                    }
                    String resultSplit = Util.getStatisticShow(info.getRecordTargetTime());
                    result = resultSplit;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        };
        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole x values, so each label maps to one list index.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xValueFormatter);
        xAxis.setLabelRotationAngle(30f);
        ValueFormatter leftAxisCustomFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates toward zero, so 12.8 shows as 12; both y axes share this formatter.
                return "" + (int) value;
            }
        };
        leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(leftAxisCustomFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(leftAxisCustomFormatter);
        rightAxis.setAxisMinimum(0f);
        chart.getLegend().setEnabled(false);

        StatisticMarkerView statisticMarkerView = new StatisticMarkerView(this);
        statisticMarkerView.setChartView(chart);
        chart.setMarker(statisticMarkerView);
    }

    public XAxis xAxis;
    public YAxis leftAxis;
    public YAxis rightAxis;
    public View viewChart;

    public void setData() {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        float maxValue = 0;
        // The loop index is used as x even for records that the default branch skips, which keeps
        // bar positions aligned with list indices for the x formatter.
        for (int i = 0; i < statisticInfoList.size(); i++) {
            StatisticInfo statisticInfo = statisticInfoList.get(i);
            // The statistic type returned by Util decides which figure becomes the bar height:
            // types 1001 and 1003 plot the sum, 1002 plots the record count, and other types add
            // no bar.
            switch (Util.getRecordStatisticType(statisticInfo.getRecordTypeId())) {
                case 1001:
                    if (maxValue < statisticInfo.getRecordSumNumber()) {
                        maxValue = (float) statisticInfo.getRecordSumNumber();
                    }
                    yVals.add(new BarEntry(i, (float) statisticInfo.getRecordSumNumber(), statisticInfo));
                    break;
                case 1002:
                    if (maxValue < statisticInfo.getRecordCount()) {
                        maxValue = statisticInfo.getRecordCount();
                    }
                    yVals.add(new BarEntry(i, statisticInfo.getRecordCount(), statisticInfo));
                    break;
                case 1003:
                    if (maxValue < statisticInfo.getRecordSumNumber()) {
                        maxValue = (float) statisticInfo.getRecordSumNumber();
                    }
                    yVals.add(new BarEntry(i, (float) statisticInfo.getRecordSumNumber(), statisticInfo));
                    break;
                default:
                    break;
            }

        }
        // Setting the top at 1.4 times the tallest bar leaves room for values drawn above the
        // bars; a maximum of 50 gives an axis top of 70.
        leftAxis.setAxisMaximum(maxValue * 1.4f);
        rightAxis.setAxisMaximum(maxValue * 1.4f);
        xAxis.setLabelCount(statisticInfoList.size(), false);
        // On later calls the existing first data set is reused and only its values are replaced,
        // so the styling and animation from the first call are kept.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yVals);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // On the first call the data set is created, styled and attached; its label carries
            // the unit, but initChart has turned the legend off.
            BarDataSet set1 = new BarDataSet(yVals, "单位：" + getUnit());

            set1.setDrawIcons(false);

            int startColor = ContextCompat.getColor(this, R.color.colorPrimary);
            int endColor = ContextCompat.getColor(this, R.color.colorAccent);
            set1.setColor(startColor);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);


            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.3f);
            data.setValueTextColor(getResources().getColor(R.color.colorAccent));
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String valueStr = String.valueOf(value);
                    // Drops a trailing .0 so whole numbers print plainly: 3.0 becomes "3" plus the
                    // unit, while 2.5 stays "2.5".
                    if (valueStr.endsWith(".0")) {
                        valueStr = valueStr.replace(".0", "");
                    }
                    return valueStr + getUnit();
                }
            });
            chart.setData(data);
            chart.invalidate();
            chart.animateXY(1000, 1000);
        }
        // Hides the chart when no bars were produced, as judged by SZValidatorUtil.isValidList.
        if (SZValidatorUtil.isValidList(yVals)) {
            chart.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.GONE);
        }
    }
}
