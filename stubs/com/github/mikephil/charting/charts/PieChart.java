/*
 * Stand-in for MPAndroidChart's PieChart, written from this project's calls: a ring of slices
 * starting at the top, each with its value (or percentage) and label, and text in the centre. A
 * tapped slice is drawn larger and reported to the listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws no legend, unlike MPAndroidChart's PieChart, which shows one by default. It cannot be spun
 * by dragging, although the library rotates the pie on drag by default. It also draws no
 * translucent ring around the hole.
 */
public class PieChart extends Chart<PieData> {

    private static final float START_ANGLE = 270f;

    private final RectF oval = new RectF();
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private boolean drawCenterText = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private float centerX;
    private float centerY;
    private float radius;
    private float holeRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Value labels show each slice's share of the total, e.g. 25 for a quarter.
     */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text != null ? text : "";
        invalidate();
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /**
     * In sp.
     */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    private PieDataSet dataSet() {
        return getData() != null && getData().getDataSetCount() > 0 ? getData().getDataSetByIndex(0) : null;
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            total += set.getEntryForIndex(j).getY();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PieDataSet set = dataSet();
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        radius = Math.min(getWidth(), getHeight()) / 2f - dp(10f);
        holeRadius = radius / 2f;
        float total = set != null ? total(set) : 0f;
        if (set != null && total > 0f && radius > 0f) {
            drawSlices(canvas, set, total);
        }
        if (drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas);
        }
        drawDescription(canvas);
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float total) {
        paint.setStyle(Paint.Style.FILL);
        float angle = START_ANGLE;
        boolean spacing = set.getSliceSpace() > 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            float sweep = set.getEntryForIndex(j).getY() / total * 360f * phaseY;
            if (set.isAutomaticallyDisableSliceSpacingEnabled()
                    && Math.toRadians(sweep) * radius < 2 * dp(set.getSliceSpace())) {
                spacing = false;
            }
            // A selected slice grows by a fixed 6dp, where the library shifts it outward by the
            // data set's selection shift.
            float r = set.getEntryForIndex(j) == highlightedEntry ? radius + dp(6f) : radius;
            oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
            paint.setColor(set.getColor(j));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        // Gaps are painted over the slices as white lines from the centre, so they show white
        // whatever the background is, where the library cuts the gaps out of the slice shapes.
        if (spacing && set.getEntryCount() > 1) {
            paint.setStrokeWidth(dp(set.getSliceSpace()));
            angle = START_ANGLE;
            for (int j = 0; j < set.getEntryCount(); j++) {
                double rad = Math.toRadians(angle);
                float r = radius + dp(8f);
                canvas.drawLine(centerX, centerY, centerX + (float) Math.cos(rad) * r, centerY + (float) Math.sin(rad) * r, paint);
                angle += set.getEntryForIndex(j).getY() / total * 360f * phaseY;
            }
        }
        canvas.drawCircle(centerX, centerY, holeRadius, paint);

        angle = START_ANGLE;
        float labelRadius = (radius + holeRadius) / 2f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sweep = e.getY() / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = centerX + (float) Math.cos(mid) * labelRadius;
            float y = centerY + (float) Math.sin(mid) * labelRadius;
            angle += sweep;
            textPaint.setTextAlign(Paint.Align.CENTER);
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? e.getY() / total * 100f : e.getY();
                textPaint.setTextSize(sp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y, textPaint);
            }
            if (e.getLabel() != null) {
                textPaint.setTextSize(sp(entryLabelTextSize));
                textPaint.setColor(entryLabelColor);
                canvas.drawText(e.getLabel(), x, y - textPaint.ascent(), textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawCenterText(Canvas canvas) {
        String[] lines = centerText.toString().split("\n");
        textPaint.setTextSize(sp(12f));
        textPaint.setColor(centerTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float spacing = textPaint.getFontSpacing();
        float baseline = centerY - spacing * lines.length / 2f - textPaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, centerX, baseline, textPaint);
            baseline += spacing;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The slice under the tap; the hole and the outside select nothing. x is the slice index.
     */
    @Override
    protected Highlight highlightAt(float x, float y) {
        PieDataSet set = dataSet();
        float total = set != null ? total(set) : 0f;
        double distance = Math.hypot(x - centerX, y - centerY);
        if (total <= 0f || distance > radius || distance < holeRadius) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        angle = ((angle - START_ANGLE) % 360 + 360) % 360;
        float end = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            end += set.getEntryForIndex(j).getY() / total * 360f;
            if (angle <= end) {
                return new Highlight(j, set.getEntryForIndex(j).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        PieDataSet set = dataSet();
        int index = (int) h.getX();
        return set != null && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }
}
