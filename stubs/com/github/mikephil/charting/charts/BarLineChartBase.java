/*
 * Stand-in for MPAndroidChart's BarLineChartBase, written from this project's calls: the x axis,
 * the left and right y axes, zooming and dragging along x, and the plot frame that LineChart and
 * BarChart draw into. Data is plotted against the left axis's range; the y axis is never zoomed.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ScaleGestureDetector scaleDetector;
    private boolean dragXEnabled = true;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;
    private boolean autoScaleMinMax;
    private int maxVisibleValueCount = 100;
    private float minOffset = 15f;
    /** How many times the whole x range is wider than the visible part. */
    private float zoomX = 1f;
    /** The x value at the left edge of the plot; NaN until the first drawing. */
    private float viewLeft = Float.NaN;
    protected float visibleRange = 1f;
    /** The plot frame in pixels and the left axis's range, as of the last drawing. */
    protected final RectF content = new RectF();
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleEnabled) {
                    return false;
                }
                zoomAround(detector.getFocusX(), detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public void setData(T data) {
        viewLeft = Float.NaN;
        super.setData(data);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Only the x axis zooms here, so a pinch always zooms along x.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDragXEnabled(boolean enabled) {
        this.dragXEnabled = enabled;
    }

    /**
     * The y axis always shows its whole range, so there is nothing to drag along y.
     */
    public void setDragYEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    /**
     * Value labels are drawn only while no more than count entries are in view.
     */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /**
     * The space in dp kept free around the plot and its labels.
     */
    public void setMinOffset(float minOffsetDp) {
        this.minOffset = minOffsetDp;
    }

    /**
     * When set, an axis without a set minimum or maximum spans only the entries in view.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        this.autoScaleMinMax = enabled;
    }

    /**
     * Zooms x by scaleX on top of the current zoom, keeping the left edge; never out past all of
     * it. The y axis is not zoomed and the pivot (x, y) is the plot's left edge.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        zoomX = Math.max(1f, zoomX * scaleX);
        invalidate();
    }

    /**
     * Undoes all zooming and scrolling, so the whole x range shows.
     */
    public void fitScreen() {
        zoomX = 1f;
        viewLeft = Float.NaN;
        invalidate();
    }

    /**
     * Scrolls so the plot starts at xValue, as far as the data reaches.
     */
    public void moveViewToX(float xValue) {
        viewLeft = xValue;
        invalidate();
    }

    /** Half a bar for bar charts, so the outer bars fit. */
    protected abstract float xPadding();

    /** Whether the value axis always includes 0, as bars grow from it. */
    protected abstract boolean startsAtZero();

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawValues(Canvas canvas);

    protected float px(float x) {
        return content.left + (x - viewLeft) / visibleRange * content.width();
    }

    protected float py(float y) {
        return py(y, yMin, yMax);
    }

    private float py(float y, float min, float max) {
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    protected boolean inView(float x, float halfWidth) {
        return x + halfWidth >= viewLeft && x - halfWidth <= viewLeft + visibleRange;
    }

    private float[] xBounds() {
        float min = getData().getXMin() - xPadding();
        float max = getData().getXMax() + xPadding();
        if (max - min < 1e-6f) {
            min -= 0.5f;
            max += 0.5f;
        }
        return new float[]{min, max};
    }

    private void updateView() {
        float[] bounds = xBounds();
        zoomX = Math.min(zoomX, Math.max(1f, bounds[1] - bounds[0]));
        visibleRange = (bounds[1] - bounds[0]) / zoomX;
        if (Float.isNaN(viewLeft) || viewLeft < bounds[0]) {
            viewLeft = bounds[0];
        }
        if (viewLeft > bounds[1] - visibleRange) {
            viewLeft = bounds[1] - visibleRange;
        }
    }

    private float[] yRange(YAxis axis) {
        float low = Float.MAX_VALUE;
        float high = -Float.MAX_VALUE;
        T data = getData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (autoScaleMinMax && !inView(e.getX(), 0f)) {
                    continue;
                }
                low = Math.min(low, e.getY());
                high = Math.max(high, e.getY());
            }
        }
        if (low > high) {
            low = 0f;
            high = 0f;
        }
        if (startsAtZero()) {
            low = Math.min(low, 0f);
            high = Math.max(high, 0f);
        }
        // The 10% margin above and below the data is fixed here; the library takes top and bottom
        // space from the y axis's own settings, which default to 10%.
        float space = (high - low) * 0.1f;
        float min = axis.getAxisMinimum() != null ? axis.getAxisMinimum()
                : (startsAtZero() && low >= 0f ? low : low - space);
        float max = axis.getAxisMaximum() != null ? axis.getAxisMaximum() : high + space;
        if (max - min < 1e-6f) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    /** Label positions of a y axis; centred ones sit halfway up to the next grid line. */
    private List<Float> yLabelValues(YAxis axis, float min, float max) {
        List<Float> ticks = axis.computeLabels(min, max);
        if (!axis.isCenterAxisLabelsEnabled() || ticks.size() < 2) {
            return ticks;
        }
        float half = (ticks.get(1) - ticks.get(0)) / 2f;
        List<Float> centered = new ArrayList<>();
        for (float tick : ticks) {
            if (tick + half <= max) {
                centered.add(tick + half);
            }
        }
        return centered;
    }

    private float maxLabelWidth(YAxis axis, float min, float max) {
        textPaint.setTextSize(sp(axis.getTextSize()));
        float width = 0f;
        for (float v : yLabelValues(axis, min, max)) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return width;
    }

    private float xLabelHeight(List<Float> ticks) {
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        double angle = Math.toRadians(Math.abs(xAxis.getLabelRotationAngle()));
        float width = 0f;
        for (float v : ticks) {
            width = Math.max(width, textPaint.measureText(xAxis.getValueFormatter().getFormattedValue(v)));
        }
        return (float) (textPaint.getFontSpacing() * Math.cos(angle) + width * Math.sin(angle));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getData() == null) {
            return;
        }
        updateView();
        float[] left = yRange(axisLeft);
        // The right axis's range is worked out from every entry, just like the left one's; the
        // library gives each y axis only the data sets that depend on it.
        float[] right = yRange(axisRight);
        yMin = left[0];
        yMax = left[1];
        List<Float> xTicks = xAxis.computeLabels(viewLeft, viewLeft + visibleRange);

        float offset = dp(minOffset);
        float top = offset;
        float bottom = offset;
        float legendHeight = legendHeight();
        if (!getLegend().isDrawInside()) {
            if (getLegend().getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendHeight;
            } else {
                bottom += legendHeight;
            }
        }
        if (xAxis.isEnabled()) {
            bottom += xLabelHeight(xTicks) + dp(xAxis.getYOffset());
        }
        content.set(offset, top, getWidth() - offset, getHeight() - bottom);
        if (axisLeft.isEnabled()) {
            content.left += maxLabelWidth(axisLeft, left[0], left[1]) + dp(axisLeft.getXOffset());
        }
        if (axisRight.isEnabled()) {
            content.right -= maxLabelWidth(axisRight, right[0], right[1]) + dp(axisRight.getXOffset());
        }
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas, xTicks, left, right);
        drawLimitLines(canvas);

        int saved = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(saved);
        if (entriesInView() <= maxVisibleValueCount) {
            saved = canvas.save();
            canvas.clipRect(content.left, 0f, content.right, getHeight());
            drawValues(canvas);
            canvas.restoreToCount(saved);
        }
        drawAxes(canvas, xTicks, left, right);

        if (getLegend().getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            drawLegend(canvas, getLegend().isDrawInside() ? content.top : dp(getLegend().getYOffset()));
        } else {
            drawLegend(canvas, (getLegend().isDrawInside() ? content.bottom : getHeight()) - legendHeight);
        }
        drawDescription(canvas);
        if (highlightedEntry != null) {
            drawMarker(canvas, px(highlightedEntry.getX()), py(highlightedEntry.getY() * phaseY));
        }
    }

    private int entriesInView() {
        int count = 0;
        T data = getData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                if (inView(set.getEntryForIndex(j).getX(), 0f)) {
                    count++;
                }
            }
        }
        return count;
    }

    private void setLinePaint(int color, float widthDp, float[] dash) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
    }

    private void drawGrid(Canvas canvas, List<Float> xTicks, float[] left, float[] right) {
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            setLinePaint(xAxis.getGridColor(), xAxis.getGridLineWidth(), xAxis.getGridDash());
            for (float v : xTicks) {
                canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
            }
        }
        drawYGrid(canvas, axisLeft, left);
        drawYGrid(canvas, axisRight, right);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float[] range) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        setLinePaint(axis.getGridColor(), axis.getGridLineWidth(), axis.getGridDash());
        for (float v : axis.computeLabels(range[0], range[1])) {
            float y = py(v, range[0], range[1]);
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    /**
     * Only the x axis's limit lines are drawn here; the library also draws, as horizontal lines,
     * any limit lines added to either y axis.
     */
    private void drawLimitLines(Canvas canvas) {
        for (LimitLine line : xAxis.getLimitLines()) {
            if (!line.isEnabled() || !inView(line.getLimit(), 0f)) {
                continue;
            }
            float x = px(line.getLimit());
            setLinePaint(line.getLineColor(), line.getLineWidth(), line.getDash());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            if (line.getLabel() != null) {
                textPaint.setTextSize(sp(line.getTextSize()));
                textPaint.setColor(line.getTextColor());
                canvas.drawText(line.getLabel(), x + dp(line.getXOffset()), content.bottom - dp(line.getYOffset()), textPaint);
            }
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawAxes(Canvas canvas, List<Float> xTicks, float[] left, float[] right) {
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawAxisLineEnabled()) {
                setLinePaint(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth(), null);
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
            setTextPaint(xAxis, Paint.Align.CENTER);
            float angle = xAxis.getLabelRotationAngle();
            float centerY = content.bottom + dp(xAxis.getYOffset()) + xLabelHeight(xTicks) / 2f;
            float shift = (textPaint.descent() + textPaint.ascent()) / 2f;
            for (float v : xTicks) {
                if (!inView(v, 0f)) {
                    continue;
                }
                float x = px(v);
                int saved = canvas.save();
                canvas.rotate(angle, x, centerY);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), x, centerY - shift, textPaint);
                canvas.restoreToCount(saved);
            }
        }
        drawYAxis(canvas, axisLeft, left, content.left, Paint.Align.RIGHT, -1);
        drawYAxis(canvas, axisRight, right, content.right, Paint.Align.LEFT, 1);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float x, Paint.Align align, int side) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLinePaint(axis.getAxisLineColor(), axis.getAxisLineWidth(), null);
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        setTextPaint(axis, align);
        float shift = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (float v : yLabelValues(axis, range[0], range[1])) {
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x + side * dp(axis.getXOffset()),
                    py(v, range[0], range[1]) - shift, textPaint);
        }
    }

    private void setTextPaint(AxisBase axis, Paint.Align align) {
        textPaint.setTextSize(sp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
    }

    /** Draws a value label of set centred at x with its baseline at y. */
    protected void drawValueText(Canvas canvas, String text, float x, float y, IDataSet<?> set) {
        if (text == null || text.isEmpty()) {
            return;
        }
        textPaint.setTextSize(sp(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The entry nearest the tap along x (then along y), if it is within 24dp or half an x unit.
     */
    @Override
    protected Highlight highlightAt(float x, float y) {
        if (content.isEmpty()) {
            return null;
        }
        T data = getData();
        Highlight best = null;
        float bestDx = Math.max(dp(24f), content.width() / visibleRange / 2f);
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = getData().getDataSetByIndex(h.getDataSetIndex());
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getData() != null) {
            scaleDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean onDrag(float dx) {
        if (!dragXEnabled || zoomX <= 1f || content.isEmpty()) {
            return false;
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        viewLeft += dx / content.width() * visibleRange;
        invalidate();
        return true;
    }

    @Override
    protected boolean onDoubleTapAt(float x) {
        if (!doubleTapToZoomEnabled || !scaleEnabled) {
            return false;
        }
        zoomAround(x, 1.4f);
        return true;
    }

    /** Zooms x by factor, keeping the value under pixel x in place. */
    private void zoomAround(float x, float factor) {
        if (content.isEmpty()) {
            return;
        }
        float fraction = (x - content.left) / content.width();
        float value = viewLeft + fraction * visibleRange;
        zoomX = Math.max(1f, zoomX * factor);
        updateView();
        viewLeft = value - fraction * visibleRange;
        invalidate();
    }
}
