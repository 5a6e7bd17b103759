/*
 * Asks the SDK for a native express ad as wide as the given pixel width and shows it through
 * BannerAdLoader, which swaps it into the container and offers the VIP dialog on dislike. Closing
 * runs closeBanner and then the listener, and destroy frees any ad still shown.
 */
package com.cn.quanerel.ad.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cn.quanerel.ad.util.BannerAdLoader;
import com.cn.quanerel.ad.util.OnAdClosedListener;

/**
 * A native ad as wide as its container. Closing it empties the container and tells the listener.
 */
public class AdNativeManager extends BannerAdLoader {
    private final OnAdClosedListener onAdClosedListener;

    public AdNativeManager(Activity activity, ViewGroup container, Class<?> vipActivity, OnAdClosedListener onAdClosedListener) {
        super(activity, container, vipActivity);
        this.onAdClosedListener = onAdClosedListener;
    }

    public void loadAd(String codeId, int widthPx) {
        // The slot size is given in dp, so the pixel width is divided by the screen density: 1080
        // px at density 3.0 gives 360 dp.
        float widthDp = widthPx / activity.getResources().getDisplayMetrics().density;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(widthDp, 0).build();
        new TTAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.AdListener() {
            // With no ad the container keeps whatever it showed before.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onAdLoad(TTAd ad) {
                ad.setInteractionListener(new TTAd.InteractionListener() {
                    @Override
                    public void onAdClose() {
                        // The container is emptied and the ad destroyed before the listener hears
                        // of it.
                        closeBanner();
                        if (onAdClosedListener != null) {
                            onAdClosedListener.onAdClosed();
                        }
                    }
                });
                showAd(ad);
            }
        });
    }

    public void destroy() {
        closeBanner();
    }
}
