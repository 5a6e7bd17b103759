/*
 * Stand-in for MPAndroidChart's PieEntry, written from this project's calls: one slice with its
 * value, the label drawn on it and an object of the caller's.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
