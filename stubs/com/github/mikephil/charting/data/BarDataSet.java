/*
 * Stand-in for MPAndroidChart's BarDataSet, written from this project's calls. setEntries is the
 * name one caller uses for setValues.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setEntries(List<BarEntry> entries) {
        setValues(entries);
    }
}
