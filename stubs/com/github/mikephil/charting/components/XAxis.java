/*
 * Stand-in for MPAndroidChart's XAxis, written from this project's calls: the axis below the plot,
 * with optionally rotated labels and vertical limit lines.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private float labelRotationAngle;
    private final List<LimitLine> limitLines = new ArrayList<>();

    /**
     * The labels are always drawn below the plot, the one position there is.
     */
    public void setPosition(XAxisPosition position) {
    }

    /**
     * Degrees, clockwise.
     */
    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
