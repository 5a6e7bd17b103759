/*
 * Abstract activity that sets up an MPAndroidChart LineChart and plots a list of RecordInfo passed
 * to setData, one point per record showing its record number. setData reverses the input into the
 * private recordInfoList, which the x-axis formatter and the zoom step then read. initChart must
 * run before setData because setData uses the stored chart and axes. getUnit supplies the suffix
 * for the legend and value labels.
 */
package com.cn.quanerel.baby;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.baby.view.chart.StatisticMarkerView;
import com.cn.quanerel.util.SZUtil;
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

public abstract class BaseLineChartAllShowActivity extends BaseActivity {
    /**
     * The single data set. It is created on the first setData call and refilled on later calls.
     */
    public LineDataSet set;
    /**
     * Reversed copy of the last setData input, rebuilt on every call. Index i here is the entry's
     * x position.
     */
    private List<RecordInfo> recordInfoList;
    public LineChart chart;
    public XAxis xAxis;
    public YAxis leftAxis;
    public YAxis rightAxis;

    private void setChartMove() {
        // Example: 14 records give scaleX 2, so about 7 points are visible at once. fitScreen
        // first clears the previous zoom.
        float scaleX = recordInfoList.size() / 7f;
        chart.fitScreen();
        chart.zoom(scaleX, 1, 0, 0);
    }

    public void initChart(LineChart lineChart) {
        chart = lineChart;
        this.chart.getDescription().setEnabled(false);
        this.chart.setMinOffset(35);
        this.chart.setMaxVisibleValueCount(20);
        this.chart.setPinchZoom(true);
        this.chart.setDrawGridBackground(false);
        ValueFormatter xFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Only positions inside the record range get a label.
                if (value < 0 || value >= recordInfoList.size())
                    return "";
                try {
                    String tempValue = String.valueOf(value);
                    //小数点后数字为0时，显示对应位置数据，不为0时不显示数据（特殊情况）
                    if (tempValue.endsWith(".0")) {
                        // Example: 2.0 selects record 2, while 2.5 gets an empty label.
                        RecordInfo recordInfo;
                        // With one record, only 0.0 passes the checks, so both branches pick
                        // record 0.
                        if (recordInfoList.size() == 1) {
                            recordInfo = recordInfoList.get(0);
                        } else {
                            recordInfo = recordInfoList.get((int) value);
                        }
                        String time = Util.getStatisticShow(recordInfo.getRecordTargetTime());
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
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(xFormatter);

        ValueFormatter yFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Y labels drop the fraction, so 7.8 is shown as "7".
                return "" + ((int) value);
            }
        };
        leftAxis = this.chart.getAxisLeft();
        leftAxis.setValueFormatter(yFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);
        // Both y axes are hidden, but their zero minimum and the ceiling set in setData still
        // bound the plot.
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
        int formColors[] = new int[1];
        String formLabels[] = new String[1];
        formColors[0] = getResources().getColor(android.R.color.transparent);
        formLabels[0] = "可点击、滑动、缩放，查看更多数据信息";
        // A transparent form makes this legend entry read as a plain usage hint.
        l.setExtra(formColors, formLabels);
        l.setXEntrySpace(8f);
        l.setEnabled(true);
        MarkerView mv = new StatisticMarkerView(this);
        mv.setChartView(chart);
        this.chart.setMarker(mv);
    }

    /**
     * Appended to the legend label and to every point's value label.
     */
    public abstract String getUnit();

    /**
     * The input must be non-null. Example: [A, B, C] becomes [C, B, A], so the last input record
     * is plotted at x 0.
     */
    public void setData(List<RecordInfo> recordInfoListData) {
        SZUtil.log("recordInfoListData:" + recordInfoListData);
        recordInfoList = new ArrayList<>();
        for (int i = recordInfoListData.size() - 1; i > -1; i--) {
            RecordInfo recordInfo = recordInfoListData.get(i);
            recordInfoList.add(recordInfo);
        }
        SZUtil.log("recordInfoList:" + recordInfoList);
        ArrayList<Entry> values = new ArrayList<>();
        float maxValue = 0f;
        for (int i = 0; i < recordInfoList.size(); i++) {
            RecordInfo recordInfo = recordInfoList.get(i);
            // Every record is plotted, with no type filtering. maxValue tracks the tallest one and
            // starts at 0.
            if (maxValue < recordInfo.getRecordNumber()) {
                maxValue = (float) recordInfo.getRecordNumber();
            }
            values.add(new Entry(i, (float) recordInfo.getRecordNumber(), recordInfo));
        }
        // Ceiling is 10% above the tallest record, for example 20 gives 22.
        leftAxis.setAxisMaximum(maxValue * 1.1f);
        rightAxis.setAxisMaximum(maxValue * 1.1f);
        xAxis.setLabelCount(recordInfoList.size(), false);
        // On refresh, only the entries are replaced and the chart is notified to recompute. The
        // label and formatter from the first build remain.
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
                    // Example: 5.0 becomes "5" plus the unit, while 5.5 keeps its decimal.
                    if (tempValue.endsWith(".0")) {
                        tempValue = tempValue.replace(".0", "");
                    }
                    return tempValue + getUnit();
                }
            });
            chart.setData(data);
            chart.invalidate();
            // Animation plays only when the data set is first built.
            chart.animateXY(1000, 1000);
        }
        // Zooming after the data is set lets fitScreen use the new x range.
        setChartMove();
        // The chart is shown or hidden according to isValidList's verdict on the built entries.
        if (SZValidatorUtil.isValidList(values)) {
            chart.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.GONE);
        }
    }
}
