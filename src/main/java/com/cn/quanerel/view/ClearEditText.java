/*
 * Keeps a clear mark in the right-hand compound drawable slot in step with focus and text length.
 * A focus change or a text change recomputes the slot, and a released touch over it empties the
 * field. The touch check reads the slot back, so whatever updateClearMark last set decides whether
 * a tap there clears.
 */
package com.cn.quanerel.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cn.quanerel.R;

/**
 * An EditText that shows a clear mark at its end while it has focus and text; tapping the mark
 * empties it.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bounds must be set here because setCompoundDrawables draws each drawable with the
        // bounds it already has.
        clearDrawable = context.getResources().getDrawable(R.drawable.sz_ic_clear);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
    }

    private void updateClearMark() {
        Drawable[] drawables = getCompoundDrawables();
        boolean isShow = clearDrawable != null && hasFocus() && length() > 0;
        // The left, top and bottom drawables are passed back as they were, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], isShow ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearMark();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearMark();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mark area is everything right of the width minus the total right padding, which
        // includes the drawable. On a 300px field with 60px total right padding, a release past
        // x=240 clears it. Returning true skips the default touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
