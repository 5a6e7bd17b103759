// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, not served
// by any registry): a line along the bottom under the selected title, sliding as the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The line spans the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The line spans the title's text.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;
    private int mode = MODE_MATCH_EDGE;
    private View title;
    private View nextTitle;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * The line takes the first colour.
     */
    public void setColors(Integer... colors) {
        // Only the first colour is ever used here, unlike the library, which blends between the
        // given colours as the pager moves from page to page.
        paint.setColor(colors[0]);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPageScrolled(View title, View nextTitle, float positionOffset) {
        this.title = title;
        this.nextTitle = nextTitle;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private float[] span(View view) {
        if (mode == MODE_WRAP_CONTENT && view instanceof TextView) {
            TextView text = (TextView) view;
            float width = text.getPaint().measureText(text.getText().toString());
            float center = (view.getLeft() + view.getRight()) / 2f;
            return new float[]{center - width / 2, center + width / 2};
        }
        return new float[]{view.getLeft(), view.getRight()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null) {
            return;
        }
        float[] from = span(title);
        float[] to = span(nextTitle);
        float left = from[0] + (to[0] - from[0]) * positionOffset;
        float right = from[1] + (to[1] - from[1]) * positionOffset;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
