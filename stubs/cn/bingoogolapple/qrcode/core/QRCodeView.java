/*
 * Stand-in for BGAQRCode's QRCodeView, written from this project's calls. The camera preview is
 * a device, so this is a plain view: starting and stopping the camera and the spotting always
 * succeed, and no scan result arrives by itself. While spotting with the frame shown it draws the
 * frame.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class QRCodeView extends View {

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean spotting;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Readies the view for QR codes, the only kind it takes here.
     */
    public void changeToScanQRCodeStyle() {
        invalidate();
    }

    /**
     * Starts the camera and spotting, showing the scan frame.
     */
    public void startSpotAndShowRect() {
        spotting = true;
        showRect = true;
        invalidate();
    }

    /**
     * Spots again, after a result was turned down.
     */
    public void startSpot() {
        spotting = true;
        invalidate();
    }

    /**
     * Stops spotting, after a result was taken.
     */
    public void stopSpot() {
        spotting = false;
        invalidate();
    }

    /**
     * Stops spotting and the camera and hides the frame.
     */
    public void stopCamera() {
        spotting = false;
        showRect = false;
        invalidate();
    }

    /**
     * Releases the view for good: stops it and forgets the delegate.
     */
    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (spotting && showRect) {
            float side = Math.min(getWidth(), getHeight()) * 2f / 3f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }
}
