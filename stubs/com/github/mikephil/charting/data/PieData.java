/*
 * Stand-in for MPAndroidChart's PieData, written from this project's calls: the one data set of a
 * PieChart.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }
}
