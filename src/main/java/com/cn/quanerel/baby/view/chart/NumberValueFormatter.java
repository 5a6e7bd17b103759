package com.cn.quanerel.baby.view.chart;

import com.cn.quanerel.util.SZUtil;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels a bar with its value (at most two decimals) and the unit, if any; an empty day (0) gets
 * no label.
 */
public class NumberValueFormatter extends ValueFormatter {

    private final String unit;

    public NumberValueFormatter(String unit) {
        this.unit = unit;
    }

    @Override
    public String getFormattedValue(float value) {
        if (value == 0) {
            return "";
        }
        return SZUtil.getDoubleShow(value) + (unit == null ? "" : unit);
    }
}
