/*
 * Stand-in for MPAndroidChart's LimitLine, written from this project's calls: a labelled line
 * across the plot at one x value. The label sits right of the line, at the bottom.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        RIGHT_BOTTOM
    }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private float[] dash;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
        setTextSize(13f);
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineWidth(float widthDp) {
        this.lineWidth = widthDp;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * The label is always drawn right of the line at the bottom, the one position there is.
     */
    public void setLabelPosition(LimitLabelPosition position) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dash = new float[]{lineLength, spaceLength, phase};
    }

    /**
     * Dash length, gap length and phase in dp, or null for a solid line.
     */
    public float[] getDash() {
        return dash;
    }
}
