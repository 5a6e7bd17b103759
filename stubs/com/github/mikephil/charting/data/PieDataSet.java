/*
 * Stand-in for MPAndroidChart's PieDataSet, written from this project's calls: the slices of a
 * pie, with the gap drawn between them.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace;
    private boolean automaticallyDisableSliceSpacing;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * The gap between slices, in dp.
     */
    public void setSliceSpace(float spaceDp) {
        this.sliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * When set, no gap is drawn while any slice is too narrow to show it.
     */
    public void setAutomaticallyDisableSliceSpacing(boolean enabled) {
        this.automaticallyDisableSliceSpacing = enabled;
    }

    public boolean isAutomaticallyDisableSliceSpacingEnabled() {
        return automaticallyDisableSliceSpacing;
    }
}
