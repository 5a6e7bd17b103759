/*
 * Stand-in for MPAndroidChart's YAxis, written from this project's calls: a value axis at the left
 * or right of the plot. Without a set minimum or maximum it spans the data with 10% to spare.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private Float axisMinimum;
    private Float axisMaximum;
    private boolean centerAxisLabels;

    /**
     * The labels are always drawn outside the plot, the one position there is.
     */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    /**
     * The set minimum, or null when the data decides.
     */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Puts each label halfway between two grid lines instead of on one.
     */
    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }
}
