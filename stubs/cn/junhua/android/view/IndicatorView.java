// Stand-in for junhua IndicatorView (cn.junhua.android.view, not served by any registry): a row of
// dots, one per page, the selected one coloured.
package cn.junhua.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3F9CFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private int count;
    private int select;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot = 8 * getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSelect(int select) {
        this.select = select;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * dot * 2 - dot);
        setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize((int) dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots a dot apart, centred in the view.
        float x = (getWidth() - (count * dot * 2 - dot)) / 2 + dot / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == select ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x + i * dot * 2, getHeight() / 2f, dot / 2, paint);
        }
    }
}
