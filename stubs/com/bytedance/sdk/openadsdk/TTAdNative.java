package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad SDK's loader (the ad service can't be had here). It has no splash, banner,
 * native or interstitial ad to give: those loads answer at once, on the caller's thread, with
 * ERROR_NO_AD, so the app takes its no-ad path. A reward video loads at once and, when shown, plays
 * to its end on the main thread: shown, reward verified, closed; what the reward gives is the app's.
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
        Log.i("TTAdNative", "reward video for " + adSlot.getCodeId());
        listener.onAdLoad(new RewardVideo());
    }

    private void noAd(String kind, AdSlot adSlot, AdListener listener) {
        String message = "no " + kind + " ad for " + adSlot.getCodeId();
        Log.i("TTAdNative", message);
        listener.onError(ERROR_NO_AD, message);
    }

    /** A reward video with no picture: showing it plays it through to its end. */
    private static final class RewardVideo implements TTAd {
        private InteractionListener listener;

        @Override
        public View getAdView() {
            return null;
        }

        @Override
        public void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onRewardArrived(true, 0, new Bundle());
                    listener.onAdClose();
                }
            });
        }

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        }

        @Override
        public void destroy() {
            listener = null;
        }
    }

    public interface AdListener {
        void onError(int code, String message);

        void onAdLoad(TTAd ad);
    }
}
