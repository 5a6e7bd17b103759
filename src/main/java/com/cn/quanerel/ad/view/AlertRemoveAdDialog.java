/*
 * Shows a dialog offering two ways to drop ads: a VIP purchase or a reward video. Each option
 * closes the dialog, forwards the choice to the caller's listener and logs an analytics event
 * through SZManager, while the close image only cancels.
 */
package com.cn.quanerel.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.cn.quanerel.R;
import com.cn.quanerel.SZManager;

public class AlertRemoveAdDialog extends Dialog {
    /**
     * Nullable. When it is null, both option buttons just close the dialog and log nothing.
     */
    private OnClickRemoveAdListener onClickRemoveAdListener;

    public AlertRemoveAdDialog(@NonNull Context context, OnClickRemoveAdListener onClickRemoveAdListener) {
        super(context, R.style.alert_dialog);
        this.onClickRemoveAdListener = onClickRemoveAdListener;
        // The back key still cancels, but taps outside the window do not, so the user must pick an
        // option, use the close image or press back.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The content is set in the constructor, so the views looked up in onCreate already exist
        // when the dialog is first shown.
        setContentView(com.cn.quanerel.ad.R.layout.alert_no_ad);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(com.cn.quanerel.ad.R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(com.cn.quanerel.ad.R.id.txtNoAdVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels before calling back, so the dialog is already closing when the listener
                // runs.
                cancel();
                if (onClickRemoveAdListener != null) {
                    onClickRemoveAdListener.onClickBuyVip();
                    // Logging is wrapped so an analytics failure cannot break the click handling.
                    // The event is only sent when a listener exists.
                    try {
                        SZManager.getInstance().onUMEvent("vip_click_close_interaction_ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        findViewById(com.cn.quanerel.ad.R.id.txtNoAdRewardVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (onClickRemoveAdListener != null) {
                    onClickRemoveAdListener.onClickRewardVideo();
                    try {
                        SZManager.getInstance().onUMEvent("video_click_close_interaction_ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Receives one call per option click, after the dialog has been cancelled.
     */
    public interface OnClickRemoveAdListener {
        void onClickBuyVip();

        void onClickRewardVideo();
    }
}
