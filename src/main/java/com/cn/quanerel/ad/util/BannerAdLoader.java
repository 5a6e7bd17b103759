package com.cn.quanerel.ad.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cn.quanerel.ad.view.AlertVipDialog;

/**
 * Puts a banner ad into a container. When the user closes the ad as unwanted, AlertVipDialog
 * offers VIP and closes the banner. Without an ad the container stays empty.
 */
public class BannerAdLoader {
    protected final Activity activity;
    protected final ViewGroup container;
    private final Class<?> vipActivity;
    private TTAd ad;

    public BannerAdLoader(Activity activity, ViewGroup container, Class<?> vipActivity) {
        this.activity = activity;
        this.container = container;
        this.vipActivity = vipActivity;
    }

    public void loadAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setExpressViewAcceptedSize(activity.getResources().getConfiguration().screenWidthDp, 0).build();
        new TTAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.AdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onAdLoad(TTAd ad) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    ad.destroy();
                    return;
                }
                showAd(ad);
            }
        });
    }

    /**
     * Replaces whatever the container showed with the ad.
     */
    protected void showAd(TTAd ad) {
        closeBanner();
        this.ad = ad;
        if (vipActivity != null) {
            ad.setDislikeDialog(new AlertVipDialog(activity, vipActivity, this));
        }
        container.addView(ad.getAdView());
    }

    public void closeBanner() {
        container.removeAllViews();
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
