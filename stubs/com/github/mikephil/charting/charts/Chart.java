/*
 * Stand-in for MPAndroidChart's Chart base class (the library is not served by a registry),
 * written from this project's calls: it keeps the data, the description, the legend, the marker
 * and the selection listener, runs the entry animations and turns a tap into a selection.
 */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private MarkerView marker;
    private final GestureDetector gestures;

    /** The selected entry and its highlight, or null when nothing is selected. */
    protected Highlight highlight;
    protected Entry highlightedEntry;
    /** Share of the entries shown (x) and of their values (y) while an animation runs. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return onDrag(distanceX);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onDoubleTapAt(e.getX());
            }
        });
    }

    public void setData(T data) {
        this.data = data;
        clearSelection();
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * Drops the data, so the chart shows it has none.
     */
    public void clear() {
        setData(null);
    }

    /**
     * Call after the entries of the data changed; the selection is dropped.
     */
    public void notifyDataSetChanged() {
        clearSelection();
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, null, true);
        animatePhase(durationMillisY, null, false);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animatePhase(durationMillis, easing, false);
    }

    private void animatePhase(int durationMillis, TimeInterpolator easing, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing != null ? easing : new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            if (x) {
                phaseX = value;
            } else {
                phaseY = value;
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        gestures.onTouchEvent(event);
        return true;
    }

    /** The highlight for a tap at (x, y) in pixels, or null when no entry is there. */
    protected abstract Highlight highlightAt(float x, float y);

    /** The entry a highlight of this chart stands for, or null. */
    protected abstract Entry entryFor(Highlight h);

    /** A horizontal drag by dx pixels; true when the chart moved. */
    protected boolean onDrag(float dx) {
        return false;
    }

    protected boolean onDoubleTapAt(float x) {
        return false;
    }

    /**
     * Selects the tapped entry and reports it; a tap on nothing or on the selected entry clears
     * the selection and reports that.
     */
    private void onTap(float x, float y) {
        Highlight h = highlightAt(x, y);
        Entry e = h != null ? entryFor(h) : null;
        if (e == null || e == highlightedEntry) {
            clearSelection();
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlight = h;
            highlightedEntry = e;
            if (selectionListener != null) {
                selectionListener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    private void clearSelection() {
        highlight = null;
        highlightedEntry = null;
    }

    /** The number of the count entries that the running x animation shows. */
    protected int shownCount(int count) {
        return (int) Math.ceil(count * phaseX);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    protected void drawMarker(Canvas canvas, float x, float y) {
        if (marker != null && highlightedEntry != null) {
            marker.refreshContent(highlightedEntry, highlight);
            marker.draw(canvas, x, y);
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || description.getText().isEmpty()) {
            return;
        }
        textPaint.setTextSize(sp(description.getTextSize()));
        textPaint.setColor(description.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - dp(description.getXOffset()),
                getHeight() - dp(description.getYOffset()), textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** The height the legend row takes, 0 when it is off. */
    protected float legendHeight() {
        if (!legend.isEnabled() || data == null) {
            return 0f;
        }
        textPaint.setTextSize(sp(legend.getTextSize()));
        return textPaint.getFontSpacing() + dp(legend.getYOffset());
    }

    /**
     * Draws the legend row with its top at top: each data set that has a label, then the extras.
     */
    protected void drawLegend(Canvas canvas, float top) {
        if (legendHeight() == 0f) {
            return;
        }
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<?> set = data.getDataSetByIndex(i);
            if (set.getLabel() != null) {
                colors.add(set.getColor(0));
                labels.add(set.getLabel());
            }
        }
        int[] extraColors = legend.getExtraColors();
        String[] extraLabels = legend.getExtraLabels();
        for (int i = 0; extraColors != null && extraLabels != null && i < Math.min(extraColors.length, extraLabels.length); i++) {
            colors.add(extraColors[i]);
            labels.add(extraLabels[i]);
        }
        textPaint.setTextSize(sp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        float baseline = top - textPaint.ascent();
        float centerY = top + textPaint.getFontSpacing() / 2f;
        float form = dp(8f);
        float x = dp(legend.getXOffset());
        paint.setStrokeWidth(dp(1.5f));
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x + form / 2f, centerY, form / 2f, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, centerY, x + form, centerY, paint);
            }
            x += form + dp(4f);
            canvas.drawText(labels.get(i), x, baseline, textPaint);
            x += textPaint.measureText(labels.get(i)) + dp(legend.getXEntrySpace());
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
