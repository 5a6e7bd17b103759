package com.cn.quanerel.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.view.AlertWidget;

/**
 * The prompt of a use only members have: a head picture, the title, a line on the background
 * given, a button opening the VIP page, and for a new user the cancel text that leads to the
 * free way (a video task). Closing it otherwise runs onClose.
 */
public class VideoVipPrompt {

    public static AlertWidget showUseWarning(final Activity activity, boolean isShowCancel, int headRes, int descBgRes, String title,
                                             final Class<?> vipActivity, String cancelTxt, final View.OnClickListener onCancel,
                                             final View.OnClickListener onClose) {
        final AlertWidget alertWidget = new AlertWidget(activity);
        alertWidget.show(R.layout.alert_vip_prompt);
        ((ImageView) alertWidget.getWindow().findViewById(R.id.imgHead)).setImageResource(headRes);
        alertWidget.getWindow().findViewById(R.id.imgBtn).setVisibility(View.GONE);
        TextView txtTitle = alertWidget.getWindow().findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        TextView txtDesc = alertWidget.getWindow().findViewById(R.id.txtDesc);
        txtDesc.setVisibility(View.VISIBLE);
        txtDesc.setBackgroundResource(descBgRes);
        txtDesc.setText("开通会员，即可不限次数使用");
        View btnVip = alertWidget.getWindow().findViewById(R.id.btnVip);
        btnVip.setVisibility(View.VISIBLE);
        btnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWidget.close();
                activity.startActivity(new Intent(activity, vipActivity));
            }
        });
        TextView txtCancel = alertWidget.getWindow().findViewById(R.id.txtCancel);
        txtCancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        txtCancel.setText(cancelTxt);
        txtCancel.setOnClickListener(onCancel);
        alertWidget.getWindow().findViewById(R.id.txtClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWidget.close();
                if (onClose != null) {
                    onClose.onClick(v);
                }
            }
        });
        return alertWidget;
    }
}
