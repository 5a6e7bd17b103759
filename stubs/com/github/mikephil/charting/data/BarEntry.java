/*
 * Stand-in for MPAndroidChart's BarEntry, written from this project's calls: one bar at x with
 * height y and an object of the caller's.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
