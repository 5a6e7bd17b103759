/*
 * Stand-in for MPAndroidChart's LineChart, written from this project's calls: each data set as
 * straight segments through its entries, with optional circles, fill and point labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each set only as straight segments in its first colour, where MPAndroidChart's LineChart
 * also honours cubic or stepped modes.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Path path = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected boolean startsAtZero() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            ILineDataSet set = getData().getDataSetByIndex(i);
            int shown = shownCount(set.getEntryCount());
            if (shown == 0) {
                continue;
            }
            path.reset();
            for (int j = 0; j < shown; j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) {
                    path.moveTo(px(e.getX()), py(e.getY() * phaseY));
                } else {
                    path.lineTo(px(e.getX()), py(e.getY() * phaseY));
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                // Fills down to the content bottom in the line colour; the library fills to the
                // fill formatter's line in the set's fill colour.
                fill.lineTo(px(set.getEntryForIndex(shown - 1).getX()), content.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(0));
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < shown; j++) {
                Entry e = set.getEntryForIndex(j);
                if (e == highlightedEntry) {
                    paint.setColor(set.getHighLightColor());
                    paint.setStrokeWidth(dp(1f));
                    // Only a vertical highlight line; the library adds a horizontal one by
                    // default.
                    canvas.drawLine(px(e.getX()), content.top, px(e.getX()), content.bottom, paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY() * phaseY), dp(3.5f), paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px(e.getX()), py(e.getY() * phaseY), dp(1.75f), paint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            ILineDataSet set = getData().getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            int shown = shownCount(set.getEntryCount());
            for (int j = 0; j < shown; j++) {
                Entry e = set.getEntryForIndex(j);
                if (inView(e.getX(), 0f)) {
                    drawValueText(canvas, set.getValueFormatter().getPointLabel(e), px(e.getX()),
                            py(e.getY() * phaseY) - dp(6f), set);
                }
            }
        }
    }
}
