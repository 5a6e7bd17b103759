/*
 * Builds the whole alert in its constructor from a fixed layout on a titleless, transparent
 * window, so a caller only needs show(). The type picks a tint from TYPE_COLORS for the mark
 * image. Each text takes its default or hides its view when missing. Both buttons go through
 * setButton, whose click either fades the dialog out with dismissWithAnimation or passes the
 * dialog to the caller's listener.
 */
package com.cn.quanerel.view.sweet_alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.R;

/**
 * An alert with a type mark (none, error, success, warning), a title, a text and up to two
 * buttons. A button without a listener just closes the alert; one with a listener leaves closing
 * to it.
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    /**
     * Indexed by the type constants. Slot 0 is never read, since NORMAL_TYPE hides the mark.
     */
    private static final int[] TYPE_COLORS = {0, R.color.szAlertError, R.color.szAlertSuccess, R.color.szAlertWarning};

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int type, String title, String content,
                            String confirmTxt, OnSweetClickListener confirmListener,
                            String cancelTxt, OnSweetClickListener cancelListener, boolean isShowCancel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_sweet);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgAlertType = findViewById(R.id.imgAlertType);
        // Only types 1 to 3 are tinted. 0, a negative type or any value past the table hides the
        // image instead of indexing outside the array.
        if (type > NORMAL_TYPE && type < TYPE_COLORS.length) {
            imgAlertType.setColorFilter(context.getResources().getColor(TYPE_COLORS[type]));
        } else {
            imgAlertType.setVisibility(View.GONE);
        }
        // The title and the text have no default, so a null or empty value hides their view.
        setText(findViewById(R.id.txtAlertTitle), title, null);
        setText(findViewById(R.id.txtAlertContent), content, null);
        // The confirm button is always shown, labelled OK when no text is given. The cancel button
        // shows only with isShowCancel.
        setButton(findViewById(R.id.btnAlertConfirm), confirmTxt, context.getString(R.string.sz_ok), confirmListener);
        TextView btnAlertCancel = findViewById(R.id.btnAlertCancel);
        if (isShowCancel) {
            setButton(btnAlertCancel, cancelTxt, context.getString(R.string.sz_cancel), cancelListener);
        } else {
            btnAlertCancel.setVisibility(View.GONE);
        }
    }

    private void setText(TextView textView, String text, String defaultText) {
        // Empty text is treated like null, so it also falls back to the default.
        if (text == null || text.isEmpty()) {
            text = defaultText;
        }
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void setButton(TextView button, String text, String defaultText, OnSweetClickListener listener) {
        setText(button, text, defaultText);
        // Without a listener the click closes the alert. With one, the dialog stays open until
        // that listener closes it, for example through dismissWithAnimation on the dialog it
        // receives.
        button.setOnClickListener(v -> {
            if (listener == null) {
                dismissWithAnimation();
            } else {
                listener.onClick(this);
            }
        });
    }

    /**
     * Fades the alert out, then dismisses it.
     */
    public void dismissWithAnimation() {
        View content = findViewById(android.R.id.content);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(150);
        animation.setFillAfter(true);
        // Fill-after keeps the content transparent until dismiss runs, after the same 150ms, so it
        // does not flash back before closing.
        content.startAnimation(animation);
        content.postDelayed(this::dismiss, 150);
    }
}
