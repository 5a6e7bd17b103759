/*
 * Draws a pie chart of feeding statistics and writes totals into the chart's center text. A
 * subclass calls initChart with its chart, fills statisticInfoList, then calls setData, which
 * needs both because it reads mChart and loops over the list. setData builds slices only from type
 * 3 and type 4 records and saves their summary in allContentCenterShow. It also stores the type 1
 * and type 5 totals in qinweiContent and fushiContent. Tapping a slice runs onValueSelected, which
 * puts that record's details in the center, and clearing the selection puts the saved summary
 * back.
 */
package com.cn.quanerel.baby;

import android.graphics.Color;
import android.view.View;

import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZValidatorUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePieChartActivity extends BaseActivity implements OnChartValueSelectedListener {
    /**
     * Source records for setData. Each record's getRecordTypeId decides how it is counted, and ids
     * other than 1, 3, 4 and 5 are skipped.
     */
    public List<StatisticInfo> statisticInfoList;
    public PieChart mChart;
    public View viewChart;
    /**
     * Summary text saved by setData so that onNothingSelected can restore it after a slice was
     * selected. It is null until setData runs.
     */
    private String allContentCenterShow;
    public String qinweiContent;
    public String fushiContent;

    public void initChart(View viewChart, PieChart pieChart) {
        this.mChart = pieChart;
        this.viewChart = viewChart;
        mChart.setOnChartValueSelectedListener(this);
        // With percent values on, slice labels show each slice's share of the total rather than
        // raw amounts. For example, sums of 120 and 80 show as 60 and 40 percent.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setCenterTextColor(getResources().getColor(R.color.colorAccent));
        mChart.setDrawCenterText(true);
        mChart.setOnChartValueSelectedListener(this);
        mChart.getLegend().setEnabled(false);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
    }

    @Override
    public void onNothingSelected() {
        if (null != mChart) {
            mChart.setCenterText(allContentCenterShow);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The record is the data object each PieEntry was built with in setData, so the tapped
        // slice's own totals are shown.
        StatisticInfo statisticInfo = (StatisticInfo) e.getData();
        if (null != mChart) {
            String content = null;
            // Type 1 reports minutes, types 3 and 4 report milliliters, and type 5 reports only a
            // count. Each text pairs the total with the record count.
            switch (statisticInfo.getRecordTypeId()) {
                case 1:
                    content = "时长：" + Util.getDoubleShow(statisticInfo.getRecordSumNumber()) + "分钟\n次数：" + statisticInfo.getRecordCount() + "次";
                    break;
                case 3:
                case 4:
                    content = "奶量：" + Util.getDoubleShow(statisticInfo.getRecordSumNumber()) + "ml\n次数：" + statisticInfo.getRecordCount() + "次";
                    break;
                case 5:
                    content = "次数：" + statisticInfo.getRecordCount() + "顿";
                    break;
            }
            mChart.setCenterText(Const.TYPE_MAP.get(statisticInfo.getRecordTypeId()) + "\n" + content);
        }
    }

    public void setData() {
        // entries and colors are filled in the same case branches, so color i belongs to slice i.
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        int qinweiSum = 0;//亲喂
        int qinweiCount = 0;//亲喂
        int fushiSum5 = 0;//辅食
        int fuShiSum4 = 0;
        int fuShiSum3 = 0;
        for (StatisticInfo statisticInfo : statisticInfoList) {
            switch (statisticInfo.getRecordTypeId()) {
                case 1:
                    // Type 1 and type 5 records feed only the text fields and never produce a
                    // slice.
                    qinweiSum += statisticInfo.getRecordSumNumber();
                    qinweiCount += statisticInfo.getRecordCount();
                    break;
                case 3:
                    fuShiSum3 += statisticInfo.getRecordSumNumber();
                    colors.add(Color.parseColor("#FFCC70"));
                    entries.add(new PieEntry((float) statisticInfo.getRecordSumNumber(), Const.TYPE_MAP.get(statisticInfo.getRecordTypeId()), statisticInfo));
                    break;
                case 4:
                    fuShiSum4 += statisticInfo.getRecordSumNumber();
                    colors.add(Color.parseColor("#87B5FB"));
                    entries.add(new PieEntry((float) statisticInfo.getRecordSumNumber(), Const.TYPE_MAP.get(statisticInfo.getRecordTypeId()), statisticInfo));
                    break;
                case 5:
                    fushiSum5 += statisticInfo.getRecordCount();
                    break;
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        // These fields are set only when the total is positive and are reset to null when the
        // total is zero.
        if (qinweiSum > 0) {
            qinweiContent = Const.TYPE_MAP.get(1) + "：" + qinweiSum + "分钟（" + qinweiCount + "次）";
        } else {
            qinweiContent = null;
        }
        // The type 4 line comes first, and the newline is added only when both lines exist. With
        // 120 ml of type 4 and 80 ml of type 3, the center shows the type 4 line, a break, then
        // the type 3 line; with neither, it is empty.
        if (fuShiSum4 > 0) {
            stringBuffer.append(Const.TYPE_MAP.get(4) + "：" + fuShiSum4 + "ml");
        }
        if (fuShiSum4 > 0 && fuShiSum3 > 0) {
            stringBuffer.append("\n");
        }
        if (fuShiSum3 > 0) {
            stringBuffer.append(Const.TYPE_MAP.get(3) + "：" + fuShiSum3 + "ml");
        }
        if (fushiSum5 > 0) {
            fushiContent = Const.TYPE_MAP.get(5) + "：" + fushiSum5 + "顿";
        } else {
            fushiContent = null;
        }
        allContentCenterShow = stringBuffer.toString();
        mChart.setCenterText(allContentCenterShow);
        // The data set has no label because initChart turns the legend off.
        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setSliceSpace(4f);
        dataSet.setColors(colors);
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat()));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        mChart.invalidate();
        mChart.animateY(1400, Easing.EaseInQuad);

        // Visibility follows the isValidList check on the slice list built by the loop above.
        if (SZValidatorUtil.isValidList(entries)) {
            mChart.setVisibility(View.VISIBLE);
        } else {
            mChart.setVisibility(View.GONE);
        }
    }
}
