/*
 * Stand-in for MPAndroidChart's IBarDataSet: the type of the data sets a BarData holds.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
