/*
 * Clips the image to the largest circle centred in the view, then strokes an optional ring over it
 * with borderPaint. The setters only change that paint and redraw. A stroke width of 0, the
 * starting value, means no ring.
 */
package com.cn.quanerel.view.shape_imgview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image, such as an avatar, with an optional border around it.
 */
public class CustomShapeImageView extends ImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side. A 200x120 view gets a circle of radius 60
        // centred at (100,60), so the parts beside the circle stay empty.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the ring drawn afterwards is not cut by
        // it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        float borderWidth = borderPaint.getStrokeWidth();
        if (borderWidth > 0) {
            // Centring the stroke half its width inside the radius puts its outer edge on the clip
            // circle. Width 8 on radius 60 paints from 52 to 60.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2, borderPaint);
        }
    }
}
