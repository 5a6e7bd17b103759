/*
 * Supplies the ad SDK's dislike-dialog base with a custom layout, list id and width, and turns its
 * two buttons into cancel and go-buy-VIP actions. The confirm button opens the activity class
 * given at construction through the host SZBaseActivity and logs an analytics event. When a banner
 * loader is passed in, creating the dialog closes that banner.
 */
package com.cn.quanerel.ad.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.util.BannerAdLoader;

public class AlertVipDialog extends TTDislikeDialogAbstract {
    /**
     * The activity started by the confirm button, passed as is to SZBaseActivity.startActivity.
     */
    private Class<?> classBuyVip;
    private BannerAdLoader bannerAdLoader;
    private SZBaseActivity baseActivity;

    /**
     * Convenience form with no banner to close.
     */
    public AlertVipDialog(@NonNull Context context, Class<?> classBuyVip) {
        this(context, classBuyVip, null);
    }

    public AlertVipDialog(@NonNull Context context, Class<?> classBuyVip, BannerAdLoader bannerAdLoader) {
        super(context, com.cn.quanerel.R.style.alert_dialog);
        this.classBuyVip = classBuyVip;
        this.bannerAdLoader = bannerAdLoader;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Precondition: context must be an SZBaseActivity, or this cast throws ClassCastException.
        // It is kept for starting the buy screen and reading resources.
        this.baseActivity = (SZBaseActivity) context;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Id of the list inside alert_dislike_dialog that the SDK base uses for dislike items. The
        // id must exist in that layout.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public int getLayoutId() {
        return R.layout.alert_dislike_dialog;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Width is the alert_width dimension in pixels, and height wraps the content.
        return new ViewGroup.LayoutParams(baseActivity.getResources().getDimensionPixelOffset(com.cn.quanerel.R.dimen.alert_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                baseActivity.startActivity(classBuyVip);
                try {
                    SZManager.getInstance().onUMEvent("vip_click_close_interaction_ad");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The banner is closed when the dialog is created, not when the user picks a button.
        if (bannerAdLoader != null) {
            bannerAdLoader.closeBanner();
        }
    }
}
