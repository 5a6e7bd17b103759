/*
 * The constructor wires the banner's watch and buy buttons, and the caller then fills the hint
 * text through judgeLimitCount or getActivelyPaymentAgreementWithVideoVip. The watch button asks
 * for the video task list, puts the task progress into the hint and loads a video through a
 * VipVideoScrollTaskPop that is built once and reused. After each reported video the hint is
 * updated and the listener refreshes VIP info; clearVipVideoPop drops the pop so the next watch
 * builds a new one.
 */
package com.cn.quanerel.ad.util;

import android.view.View;
import android.widget.TextView;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.view.VipVideoScrollTaskPop;
import com.cn.quanerel.bean.ActivelyPaymentInfo;
import com.cn.quanerel.bean.LimitInfo;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

/**
 * The home banner of the free-record limit: the records left today, with a button to watch a video
 * of the video task (VipVideoScrollTaskPop) and one for VIP. A user whose VIP renews by itself
 * (a payment agreement) gets no banner.
 */
public class VipVideoLoader {
    private final View bannerView;
    private final Observable<String> recordLimitObservable;
    private final String adId;
    private final Class<?> vipActivity;
    private final SZBaseActivity activity;
    private final OnVipVideoLoaderListener onVipVideoLoaderListener;
    private final TextView txtVipVideoHint;
    /**
     * Null until the first successful task list reply, and again after clearVipVideoPop.
     */
    private VipVideoScrollTaskPop vipVideoPop;

    public VipVideoLoader(View bannerView, Observable<String> recordLimitObservable, String adId, Class<?> vipActivity,
                          SZBaseActivity activity, OnVipVideoLoaderListener onVipVideoLoaderListener) {
        this.bannerView = bannerView;
        this.recordLimitObservable = recordLimitObservable;
        this.adId = adId;
        this.vipActivity = vipActivity;
        this.activity = activity;
        this.onVipVideoLoaderListener = onVipVideoLoaderListener;
        txtVipVideoHint = bannerView.findViewById(R.id.txtVipVideoHint);
        bannerView.findViewById(R.id.txtVipVideoWatch).setOnClickListener(v -> watchVideo());
        // The buy button opens the VIP screen without changing the banner.
        bannerView.findViewById(R.id.txtVipVideoBuy).setOnClickListener(v -> activity.startActivity(vipActivity));
    }

    /**
     * Asks the backend for today's record counts and shows them.
     */
    public void judgeLimitCount() {
        // A failed request leaves the banner as it was, hidden or shown.
        activity.request(recordLimitObservable, new SZCommonResponseListener(false) {
            @Override
            public void onResponseSuccess(String json) {
                refreshLimitInfo(new Gson().fromJson(json, LimitInfo.class));
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage) {
            }
        });
    }

    public void refreshLimitInfo(LimitInfo limitInfo) {
        // The hint is built from the remaining and total counts, e.g. 2 and 5, and this is the one
        // place that makes the banner visible.
        txtVipVideoHint.setText(activity.getString(R.string.ad_record_limit, limitInfo.getRemainCount(), limitInfo.getLimitCount()));
        bannerView.setVisibility(View.VISIBLE);
    }

    public void setVideoTaskInfoBanner(VideoTaskInfo videoTaskInfo) {
        // This sets only the text, so the banner's visibility stays as it was.
        txtVipVideoHint.setText(activity.getString(R.string.ad_video_task, videoTaskInfo.getTaskName(),
                videoTaskInfo.getFinishCount(), videoTaskInfo.getTotalCount()));
    }

    /**
     * For a VIP: with a payment agreement the banner goes; without one the record counts show.
     */
    public void getActivelyPaymentAgreementWithVideoVip() {
        activity.request(SZRetrofitManager.getInstance().getSZRequest().getActivelyPaymentAgreement(UserManager.getInstance().getId()),
                new SZCommonResponseListener(false) {
                    @Override
                    public void onResponseSuccess(String json) {
                        List<ActivelyPaymentInfo> list = new Gson().fromJson(json, new TypeToken<List<ActivelyPaymentInfo>>() {
                        }.getType());
                        // Any agreement in the list hides the banner and its pop; an empty or
                        // missing list falls back to the record counts.
                        if (SZValidatorUtil.isValidList(list)) {
                            bannerView.setVisibility(View.GONE);
                            dismissPop();
                        } else {
                            judgeLimitCount();
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage) {
                    }
                });
    }

    private void watchVideo() {
        // The bar shows while the task list is fetched and is closed on both success and error.
        activity.showBar();
        activity.request(SZRetrofitManager.getInstance().getSZRequest().getVideoTaskList(), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String json) {
                activity.closeBar();
                VideoTaskInfo videoTaskInfo = new Gson().fromJson(json, VideoTaskInfo.class);
                setVideoTaskInfoBanner(videoTaskInfo);
                // The pop is made only once and takes the first reply's task info; later taps
                // reuse it and give it fresh task info through loadAd.
                if (vipVideoPop == null) {
                    vipVideoPop = new VipVideoScrollTaskPop(activity, adId, videoTaskInfo, null, vipActivity, new VipVideoScrollTaskPop.OnVideoReportListener() {
                        @Override
                        public void onReportSuccess(VideoTaskInfo videoTaskInfo) {
                            setVideoTaskInfoBanner(videoTaskInfo);
                            onVipVideoLoaderListener.updateVipInfo();
                        }

                        @Override
                        public void onVideoClose(boolean isRewardValid) {
                            // When a video closes, the pop slides back up from the bottom of the
                            // screen, unless it is still showing.
                            if (vipVideoPop != null && !vipVideoPop.isShowing()) {
                                vipVideoPop.showOnAnchorFromBottom(activity.getBaseView());
                                vipVideoPop.popAnimFromBottom(true);
                            }
                        }

                        @Override
                        public void onReportError(int errorCode, String errorMessage) {
                        }
                    });
                }
                // Each tap loads a video with the latest task progress, whether the pop is new or
                // reused.
                vipVideoPop.loadAd(videoTaskInfo);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage) {
                activity.closeBar();
            }
        });
    }

    public void dismissPop() {
        if (vipVideoPop != null && vipVideoPop.isShowing()) {
            vipVideoPop.dismissPop();
        }
    }

    /**
     * Drops the pop, as after signing out.
     */
    public void clearVipVideoPop() {
        dismissPop();
        // Nulling the reference makes the next watch build a new pop with that reply's task info.
        vipVideoPop = null;
    }

    public interface OnVipVideoLoaderListener {
        void updateVipInfo();
    }
}
