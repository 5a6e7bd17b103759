/*
 * Stand-in for MPAndroidChart's ILineDataSet: the type of the data sets a LineData holds, with
 * the line styling a LineChart reads.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    int getCircleColor();

    boolean isDrawFilledEnabled();
}
