/*
 * Runs a reward-video task inside a pop. The watch button passes the current task to loadAd, and
 * AdRewardManager plays the video. The pop closes once the video shows, and a valid reward leads
 * to report, which sends the task id to the backend. The answer is parsed as the updated task and
 * shown, so the next watch starts from the new counts. videoTaskInfo is the state that the
 * buttons, loadAd and report share; only setVideoTaskInfo writes it. The caller's listener hears
 * of each close the ad manager reports and of each report's success or failure.
 */
package com.cn.quanerel.ad.view;

import android.os.Bundle;
import android.widget.TextView;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.manager.AdRewardManager;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.pop.BasePop;
import com.google.gson.Gson;

/**
 * The video task: loadAd plays a reward video; a fully watched one is reported to the backend as
 * the task's progress. The pop shows the progress, with buttons for the next video and for VIP.
 */
public class VipVideoScrollTaskPop extends BasePop {
    private final SZBaseActivity activity;
    private final String adSlotId;
    private final OnVideoReportListener onVideoReportListener;
    private final TextView txtVideoTaskProgress;
    /**
     * May be null; in that case the progress text keeps whatever it showed before.
     */
    private VideoTaskInfo videoTaskInfo;

    public VipVideoScrollTaskPop(SZBaseActivity activity, String adSlotId, VideoTaskInfo videoTaskInfo,
                                 OnPopDismissListener onPopDismissListener, Class<?> vipActivity,
                                 OnVideoReportListener onVideoReportListener) {
        super(activity, R.layout.pop_vip_video_scroll_task, true);
        this.activity = activity;
        this.adSlotId = adSlotId;
        this.onVideoReportListener = onVideoReportListener;
        // Looked up before setVideoTaskInfo runs below, because that call writes into this view.
        txtVideoTaskProgress = findViewById(R.id.txtVideoTaskProgress);
        setOnPopDismissListener(onPopDismissListener);
        setVideoTaskInfo(videoTaskInfo);
        findViewById(R.id.txtVideoTaskClose).setOnClickListener(v -> dismissPop());
        // Reads the field at click time, so after a report the next video uses the task the
        // backend returned.
        findViewById(R.id.txtVideoTaskWatch).setOnClickListener(v -> loadAd(this.videoTaskInfo));
        findViewById(R.id.txtVideoTaskBuyVip).setOnClickListener(v -> {
            // The pop is dismissed first, and the VIP screen is started after it.
            dismissPop();
            activity.startActivity(vipActivity);
        });
    }

    /**
     * Example: a task with finish count 2 and total count 5 puts its name, then 2, then 5 into the
     * ad_video_task format, in that order.
     */
    private void setVideoTaskInfo(VideoTaskInfo videoTaskInfo) {
        this.videoTaskInfo = videoTaskInfo;
        if (videoTaskInfo != null) {
            txtVideoTaskProgress.setText(activity.getString(R.string.ad_video_task, videoTaskInfo.getTaskName(),
                    videoTaskInfo.getFinishCount(), videoTaskInfo.getTotalCount()));
        }
    }

    /**
     * Public, so a caller can start the next video with a new task. The progress bar shown here is
     * closed by onShow or by onError.
     */
    public void loadAd(VideoTaskInfo videoTaskInfo) {
        setVideoTaskInfo(videoTaskInfo);
        activity.showBar();
        new AdRewardManager(activity, new AdRewardManager.OnRewardLoadListener() {
            @Override
            public void onShow() {
                activity.closeBar();
                // The video now covers the screen; the check skips dismissing a pop that is no
                // longer showing.
                if (isShowing()) {
                    dismissPop();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Only a reward the ad side marks valid is reported; rewardType and extraInfo are
                // not read.
                if (isRewardValid) {
                    report();
                }
            }

            @Override
            public void onClose(boolean isReward) {
                // Passed on whether or not a reward came, so the caller decides what follows.
                onVideoReportListener.onVideoClose(isReward);
            }

            @Override
            public void onError() {
                // On a load error the only feedback is the toast; no listener method is called.
                activity.closeBar();
                SZToast.error(activity.getString(R.string.ad_no_video));
            }
        }).loadAd(adSlotId);
    }

    private void report() {
        // Sends the current task's id; the listener learns the outcome through onReportSuccess or
        // onReportError.
        activity.request(SZRetrofitManager.getInstance().getSZRequest().reportCreditPointsTask(videoTaskInfo.getTaskId()),
                new SZCommonResponseListener() {
                    @Override
                    public void onResponseSuccess(String json) {
                        // Stored before the listener runs, so the listener and the next watch see
                        // the same updated task.
                        setVideoTaskInfo(new Gson().fromJson(json, VideoTaskInfo.class));
                        onVideoReportListener.onReportSuccess(videoTaskInfo);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage) {
                        onVideoReportListener.onReportError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Implemented by the pop's owner. onVideoClose follows each video, and one of the two report
     * methods follows each valid reward.
     */
    public interface OnVideoReportListener {
        void onReportSuccess(VideoTaskInfo videoTaskInfo);

        void onVideoClose(boolean isRewardValid);

        void onReportError(int errorCode, String errorMessage);
    }
}
