package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's loader (the ad service can't be had here). It has no ad to give: every
 * load answers at once, on the caller's thread, with ERROR_NO_AD, so the app takes its no-ad path.
 */
public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;

    public TTAdNative(Context context) {
    }

    public void loadSplashAd(AdSlot adSlot, AdListener listener, int timeoutMillis) {
        noAd("splash", adSlot, listener);
    }

    public void loadBannerExpressAd(AdSlot adSlot, AdListener listener) {
        noAd("banner", adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, AdListener listener) {
        noAd("native", adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, AdListener listener) {
        noAd("interstitial", adSlot, listener);
    }

    public void loadRewardVideoAd(AdSlot adSlot, AdListener listener) {
        noAd("reward video", adSlot, listener);
    }

    private void noAd(String kind, AdSlot adSlot, AdListener listener) {
        String message = "no " + kind + " ad for " + adSlot.getCodeId();
        Log.i("TTAdNative", message);
        listener.onError(ERROR_NO_AD, message);
    }

    public interface AdListener {
        void onError(int code, String message);

        void onAdLoad(TTAd ad);
    }
}
