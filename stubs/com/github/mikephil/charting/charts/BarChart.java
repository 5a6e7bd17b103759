/*
 * Stand-in for MPAndroidChart's BarChart (a fork with rounded bars and a shadow behind the
 * selected bar), written from this project's calls: one bar per entry, rising from 0, with its
 * value label above it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private final RectF bar = new RectF();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean barRoundRect;
    private boolean highLightShadow;
    private float highLightShadowOffset;
    private int colorHighLightShadow = Color.argb(60, 0, 0, 0);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A grey column behind every bar, the full height of the plot.
     */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /**
     * Value labels above the bar tops when set, else just inside them.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /**
     * Entries here are single bars, never stacks, so the whole bar is always highlighted.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /**
     * The x range always reaches half a bar past the outer entries, so every bar fits.
     */
    public void setFitBars(boolean enabled) {
    }

    /**
     * Bars with fully rounded corners.
     */
    public void setBarRoundRect(boolean enabled) {
        this.barRoundRect = enabled;
    }

    /**
     * A column behind the selected bar, the full height of the plot, in the colour given by
     * setColorHighLightShadow.
     */
    public void setHighLightShadow(boolean enabled) {
        this.highLightShadow = enabled;
    }

    /**
     * How far, in x units, the selection column reaches past each side of the bar.
     */
    public void setHighLightShadowOffset(float offset) {
        this.highLightShadowOffset = offset;
    }

    public void setColorHighLightShadow(int color) {
        this.colorHighLightShadow = color;
    }

    @Override
    protected float xPadding() {
        return getData().getBarWidth() / 2f;
    }

    @Override
    protected boolean startsAtZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = getData().getBarWidth() / 2f;
        float base = py(Math.max(yMin, Math.min(0f, yMax)));
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            IBarDataSet set = getData().getDataSetByIndex(i);
            int shown = shownCount(set.getEntryCount());
            for (int j = 0; j < shown; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (!inView(e.getX(), half + highLightShadowOffset)) {
                    continue;
                }
                boolean selected = e == highlightedEntry;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(px(e.getX() - half), content.top, px(e.getX() + half), content.bottom, paint);
                }
                if (selected && highLightShadow) {
                    paint.setColor(colorHighLightShadow);
                    canvas.drawRect(px(e.getX() - half - highLightShadowOffset), content.top,
                            px(e.getX() + half + highLightShadowOffset), content.bottom, paint);
                }
                float top = py(e.getY() * phaseY);
                bar.set(px(e.getX() - half), Math.min(top, base), px(e.getX() + half), Math.max(top, base));
                paint.setColor(selected ? set.getHighLightColor() : set.getColor(j));
                if (barRoundRect) {
                    float radius = bar.width() / 2f;
                    canvas.drawRoundRect(bar, radius, radius, paint);
                } else {
                    canvas.drawRect(bar, paint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float half = getData().getBarWidth() / 2f;
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            IBarDataSet set = getData().getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            textPaint.setTextSize(sp(set.getValueTextSize()));
            float gap = dp(4f);
            int shown = shownCount(set.getEntryCount());
            for (int j = 0; j < shown; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (!inView(e.getX(), half)) {
                    continue;
                }
                float top = py(e.getY() * phaseY);
                float y = drawValueAboveBar ? top - gap : top + gap - textPaint.ascent();
                drawValueText(canvas, set.getValueFormatter().getFormattedValue(e.getY()), px(e.getX()), y, set);
            }
        }
    }
}
