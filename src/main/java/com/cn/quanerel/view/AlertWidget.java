package com.cn.quanerel.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.quanerel.R;

/**
 * A dialog built either from a layout or view the caller gives, or from a title, a text and an
 * OK button with a default cancel button.
 */
public class AlertWidget {

    private final Context context;
    private Dialog dialog;
    private View view;
    private String title;
    private String content;
    private String okTxt;
    private DialogInterface.OnClickListener okListener;

    public AlertWidget(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOKListenerWithCancelDefault(String okTxt, DialogInterface.OnClickListener okListener) {
        this.okTxt = okTxt;
        this.okListener = okListener;
    }

    /**
     * Shows the dialog, building it on the first call from the view, or else from the title and
     * text.
     */
    public void show() {
        if (dialog == null) {
            if (view != null) {
                dialog = createDialog();
                dialog.setContentView(view);
            } else {
                dialog = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(okTxt, okListener)
                        .setNegativeButton(R.string.sz_cancel, null)
                        .create();
            }
        }
        dialog.show();
    }

    /**
     * Shows a dialog of the given layout; its views are then found through getWindow().
     */
    public void show(int layoutRes) {
        dialog = createDialog();
        dialog.setContentView(layoutRes);
        dialog.show();
    }

    /**
     * Shows an input dialog whose field (edtTxtContent) holds text, with the hint shown when it is
     * empty. OK calls onOk; cancel calls onCancel, or just closes when that is null.
     */
    public void showCustomEdit(String title, String hint, View.OnClickListener onCancel, String text, View.OnClickListener onOk) {
        show(R.layout.alert_custom_edit);
        ((TextView) dialog.findViewById(R.id.txtAlertTitle)).setText(title);
        EditText edtTxtContent = dialog.findViewById(R.id.edtTxtContent);
        edtTxtContent.setHint(hint);
        edtTxtContent.setText(text);
        dialog.findViewById(R.id.btnAlertConfirm).setOnClickListener(onOk);
        dialog.findViewById(R.id.btnAlertCancel).setOnClickListener(onCancel != null ? onCancel : v -> close());
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public boolean isDialogShow() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog newDialog = new Dialog(context);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return newDialog;
    }
}
