/*
 * Stand-in for MPAndroidChart's ValueFormatter, written from this project's calls: turns an axis
 * value or a point into the label a chart draws. Callers override either method.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    /**
     * The label for an axis or bar value; by default up to two decimals, e.g. 2.50 shows "2.5".
     */
    public String getFormattedValue(float value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * The label drawn next to a point of a line.
     */
    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }
}
