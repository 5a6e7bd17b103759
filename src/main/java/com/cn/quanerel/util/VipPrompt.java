package com.cn.quanerel.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cn.quanerel.R;
import com.cn.quanerel.view.AlertWidget;

/**
 * The prompt shown after an ad closes: a head picture and a button to buy VIP that removes ads,
 * optionally a second button (watch a video instead).
 */
public class VipPrompt {

    public static void showRemoveAdDialog(Activity activity, int headRes, int btnRes, View.OnClickListener onVip) {
        showRemoveAdDialog(activity, headRes, btnRes, onVip, 0, null);
    }

    /**
     * A button whose resource is 0 is not shown. Each button closes the prompt before its
     * listener runs.
     */
    public static void showRemoveAdDialog(Activity activity, int headRes, int btnRes, View.OnClickListener onVip,
                                          int btn2Res, View.OnClickListener onBtn2) {
        final AlertWidget alertWidget = new AlertWidget(activity);
        alertWidget.show(R.layout.alert_vip_prompt);
        ((ImageView) alertWidget.getWindow().findViewById(R.id.imgHead)).setImageResource(headRes);
        bindButton(alertWidget, R.id.imgBtn, btnRes, onVip);
        bindButton(alertWidget, R.id.imgBtn2, btn2Res, onBtn2);
        alertWidget.getWindow().findViewById(R.id.txtClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWidget.close();
            }
        });
    }

    private static void bindButton(final AlertWidget alertWidget, int viewId, int imgRes, final View.OnClickListener listener) {
        ImageView imageView = alertWidget.getWindow().findViewById(viewId);
        if (imgRes == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(imgRes);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWidget.close();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
