package com.cn.quanerel.util;

import android.view.View;
import android.widget.TextView;

public class SZTextViewWriterUtil {

    /**
     * Writes the value, or nothing when it is empty.
     */
    public static void writeValue(TextView textView, String value) {
        textView.setText(SZValidatorUtil.isValidString(value) ? value : "");
    }

    /**
     * Writes the value and shows the view; hides the view when the value is empty.
     */
    public static void writeValueWithGone(TextView textView, String value) {
        writeValue(textView, value);
        textView.setVisibility(SZValidatorUtil.isValidString(value) ? View.VISIBLE : View.GONE);
    }
}
