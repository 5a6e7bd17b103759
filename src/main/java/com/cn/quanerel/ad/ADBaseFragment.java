package com.cn.quanerel.ad;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.OnAdClosedListener;
import com.cn.quanerel.ad.view.AlertRemoveAdDialog;

/**
 * A fragment that may show ads.
 */
public abstract class ADBaseFragment extends SZBaseFragment {

    public boolean isShowAd() {
        return ADManager.getInstance().isShowAd();
    }

    /**
     * Shows an interstitial ad now, whenever the last one was shown, and returns whether one is
     * showing or on its way: false once the SDK has answered that it has none. Its show time is
     * kept for ADUtil. When the user closes it, the remove-ad dialog is offered if a listener for
     * it is given, then onAdClosedListener is told.
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudgeByDays(String adId, OnAdClosedListener onAdClosedListener,
                                                                  AlertRemoveAdDialog.OnClickRemoveAdListener onClickRemoveAdListener) {
        if (!isShowAd() || getActivity() == null) {
            return false;
        }
        boolean[] isShowing = {true};
        new TTAdNative(getActivity()).loadInteractionExpressAd(new AdSlot.Builder().setCodeId(adId).build(), new TTAdNative.AdListener() {
            @Override
            public void onError(int code, String message) {
                isShowing[0] = false;
            }

            @Override
            public void onAdLoad(TTAd ad) {
                ADUtil.setShowInteractionAdTime();
                ad.setInteractionListener(new TTAd.InteractionListener() {
                    @Override
                    public void onAdClose() {
                        ad.destroy();
                        if (onClickRemoveAdListener != null && getActivity() != null) {
                            new AlertRemoveAdDialog(getActivity(), onClickRemoveAdListener).show();
                        }
                        if (onAdClosedListener != null) {
                            onAdClosedListener.onAdClosed();
                        }
                    }
                });
                ad.show(getActivity());
            }
        });
        return isShowing[0];
    }
}
