package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for a loaded ad of the ad SDK (the SDK can't be had here). The stand-in loader gives
 * only reward videos; this is the shape the app's managers handle when an ad does come.
 */
public interface TTAd {

    /**
     * The view of a banner, native or splash ad, to be put in the app's container.
     */
    View getAdView();

    /**
     * Shows an interstitial or reward video over the activity.
     */
    void show(Activity activity);

    void setInteractionListener(InteractionListener listener);

    /**
     * The dialog shown when the user closes the ad by saying it is unwanted.
     */
    void setDislikeDialog(TTDislikeDialogAbstract dialog);

    void destroy();

    interface InteractionListener {
        default void onAdShow() {
        }

        default void onAdClose() {
        }

        /**
         * Reward videos only: whether the watch earned the reward.
         */
        default void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        }
    }
}
