package com.cn.quanerel.baby.view.chart;

import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.util.Util;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Labels an x position with the day (MM-dd) of the statistic at that list index; positions
 * outside the list get no label.
 */
public class DayValueFormatter extends ValueFormatter {

    private final List<StatisticInfo> statisticInfoList;

    public DayValueFormatter(List<StatisticInfo> statisticInfoList) {
        this.statisticInfoList = statisticInfoList;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) value;
        if (statisticInfoList == null || value < 0 || index >= statisticInfoList.size()) {
            return "";
        }
        return Util.getStatisticShow(statisticInfoList.get(index).getRecordTargetTime());
    }
}
