/*
 * Wraps a PopupWindow around a freshly inflated layout that is full width, as tall as its content,
 * focusable and closed by an outside touch. Dimming works through the activity window's alpha.
 * showOnAnchorFromBottom lowers it to 0.5, and the dismiss listener set in the constructor
 * restores it to 1 before calling the caller's listener. So closing the pop by any path, not only
 * dismissPop, undims the screen. Both alpha steps do nothing unless isDimBehind was set.
 */
package com.cn.quanerel.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A full-width pop built from a layout. With isDimBehind the screen behind it is dimmed while it
 * shows.
 */
public class BasePop extends PopupWindow {

    protected Activity baseActivity;
    private final boolean isDimBehind;
    private OnPopDismissListener onPopDismissListener;

    public interface OnPopDismissListener {
        void onPopDismissListener();
    }

    public BasePop(Activity activity, int layoutRes, boolean isDimBehind) {
        super(LayoutInflater.from(activity).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.baseActivity = activity;
        this.isDimBehind = isDimBehind;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The alpha is restored before the caller's listener runs, so that listener already sees
        // the undimmed window.
        setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            if (onPopDismissListener != null) {
                onPopDismissListener.onPopDismissListener();
            }
        });
    }

    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public void setOnPopDismissListener(OnPopDismissListener onPopDismissListener) {
        this.onPopDismissListener = onPopDismissListener;
    }

    /**
     * Shows the pop at the bottom of the anchor's window.
     */
    public void showOnAnchorFromBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    /**
     * Slides the content in from the bottom, or out to it.
     */
    public void popAnimFromBottom(boolean isShow) {
        // The Y values are fractions of the content's own height. Showing moves it from 1, one
        // full height below, to 0; hiding moves it from 0 to 1. X stays at 0. The pop is not
        // dismissed when the slide ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, isShow ? 1 : 0, Animation.RELATIVE_TO_SELF, isShow ? 0 : 1);
        animation.setDuration(300);
        getContentView().startAnimation(animation);
    }

    public void dismissPop() {
        dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        if (isDimBehind) {
            // This sets the alpha of the whole activity window, so everything behind the pop
            // fades, not just a backdrop.
            WindowManager.LayoutParams params = baseActivity.getWindow().getAttributes();
            params.alpha = alpha;
            baseActivity.getWindow().setAttributes(params);
        }
    }
}
