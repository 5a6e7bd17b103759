// Stand-in part of Android-PickerView (com.bigkoo.pickerview, not served by any registry): the
// dialog the time and options pickers share, with a cancel/confirm bar over a row of wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout wheels;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        if (options.bgColor != null) {
            wheels.setBackgroundColor(options.bgColor);
        }
        View panel;
        if (options.layoutRes != 0) {
            // The app's own layout: the wheels go into its "timepicker" view, else at its end.
            panel = LayoutInflater.from(context).inflate(options.layoutRes, null);
            int slotId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View slot = slotId == 0 ? null : panel.findViewById(slotId);
            ((ViewGroup) (slot instanceof ViewGroup ? slot : panel)).addView(wheels);
            if (options.customListener != null) {
                options.customListener.customLayout(panel);
            }
        } else {
            LinearLayout bar = new LinearLayout(context);
            if (options.titleBgColor != null) {
                bar.setBackgroundColor(options.titleBgColor);
            }
            TextView cancel = barButton(bar, "取消", options.cancelColor);
            bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            TextView submit = barButton(bar, "确定", options.submitColor);
            cancel.setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                onSubmit(v);
                dismiss();
            });
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(Color.WHITE);
            column.addView(bar);
            column.addView(wheels);
            panel = column;
        }
        // Taps on the panel stay there; taps around it close the picker when allowed.
        panel.setClickable(true);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(options.outSideColor);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                dismiss();
            }
        });
        // The picker always opens in its own Dialog here. Android-PickerView instead adds its view
        // to the activity's window decor by default, and uses a dialog only when it is set up as
        // one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static TextView barButton(LinearLayout bar, String text, Integer color) {
        TextView button = new TextView(bar.getContext());
        button.setText(text);
        int padding = (int) (12 * bar.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        if (color != null) {
            button.setTextColor(color);
        }
        bar.addView(button);
        return button;
    }

    /**
     * Adds a wheel, with the label after it when there is one.
     */
    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(wheels.getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below Android 10 the wheels keep the platform's text colour and size, because
        // NumberPicker only accepts them from API 29. The library's own wheel applies both on any
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (options.textColorCenter != null) {
                wheel.setTextColor(options.textColorCenter);
            }
            if (options.contentTextSize > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                        wheels.getResources().getDisplayMetrics()));
            }
        }
        wheels.addView(wheel);
        if (label != null) {
            TextView text = new TextView(wheels.getContext());
            text.setText(label);
            wheels.addView(text);
        }
        return wheel;
    }

    /**
     * Hands the choice to the listener when the confirm button of the built-in bar is tapped.
     */
    protected abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    /**
     * This stub ignores withAnim. Android-PickerView plays its show animation when the flag is
     * true.
     */
    public void show(boolean withAnim) {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
