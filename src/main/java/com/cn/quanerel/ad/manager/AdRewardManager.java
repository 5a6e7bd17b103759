/*
 * Loads a reward video for the code and shows it as soon as it arrives, relaying its events to the
 * listener. The only state is whether the latest reward was valid, which is reset on each load and
 * handed to onClose.
 */
package com.cn.quanerel.ad.manager;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * A reward video: loaded and shown at once. The listener hears the show, the reward, the close
 * (with whether the reward was earned) or that no video could be had.
 */
public class AdRewardManager {
    private final Activity activity;
    /**
     * Every callback calls this without a null check, so it must not be null.
     */
    private final OnRewardLoadListener onRewardLoadListener;
    private boolean isReward;

    public AdRewardManager(Activity activity, OnRewardLoadListener onRewardLoadListener) {
        this.activity = activity;
        this.onRewardLoadListener = onRewardLoadListener;
    }

    public void loadAd(String codeId) {
        // Reset on each load so a reward earned on an earlier video can't reach this video's
        // onClose.
        isReward = false;
        new TTAdNative(activity).loadRewardVideoAd(new AdSlot.Builder().setCodeId(codeId).build(), new TTAdNative.AdListener() {
            @Override
            public void onError(int code, String message) {
                onRewardLoadListener.onError();
            }

            @Override
            public void onAdLoad(TTAd ad) {
                ad.setInteractionListener(new TTAd.InteractionListener() {
                    @Override
                    public void onAdShow() {
                        onRewardLoadListener.onShow();
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // If the reward arrives more than once, the last answer is the one onClose
                        // reports.
                        isReward = isRewardValid;
                        onRewardLoadListener.onRewardArrived(isRewardValid, rewardType, extraInfo);
                    }

                    @Override
                    public void onAdClose() {
                        // The ad is freed before the listener is told, so onClose must not use it.
                        ad.destroy();
                        onRewardLoadListener.onClose(isReward);
                    }
                });
                ad.show(activity);
            }
        });
    }

    public interface OnRewardLoadListener {
        void onShow();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onClose(boolean isReward);

        void onError();
    }
}
