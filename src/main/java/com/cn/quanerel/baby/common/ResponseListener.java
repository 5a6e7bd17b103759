/*
 * Adapts the retrofit callbacks into two abstract hooks, onResponseSuccess and onResponseError,
 * which subclasses implement. Network failures are routed into onWebServiceError with a localized
 * network-error message, so both failure paths share logging, an analytics event, an optional
 * toast and the subclass hook. After the hook, some status codes trigger app-level follow-ups:
 * login-expiry handling, a baby-not-exist event carrying babyId, a purchase dialog, or a
 * free-record-limit alert. That alert can fetch the video task list, keep it in
 * currentVideoTaskInfo, broadcast it and open one reusable popup that loads an ad for it.
 */
package com.cn.quanerel.baby.common;

import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.view.VipVideoScrollTaskPop;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.VideoVipPrompt;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import org.devio.takephoto.R;

public abstract class ResponseListener implements SZRetrofitResponseListener {
    /**
     * Created on the first showVideo call and reused afterwards, so its listener keeps the
     * activity from that first call.
     */
    private VipVideoScrollTaskPop vipVideoPop;
    /**
     * Kept so that an alert still open from an earlier error is closed before a new one is shown.
     */
    private AlertWidget alertWidget;
    /**
     * Only sent with the baby-not-exist event; it stays null unless a constructor taking a babyId
     * is used.
     */
    private String babyId = null;
    /**
     * Defaults to true, so errors are toasted unless a constructor turns this off.
     */
    private boolean isToast = true;
    /**
     * Replaced after each task-list fetch and each successful video report, and passed to the
     * popup each time it loads an ad.
     */
    private VideoTaskInfo currentVideoTaskInfo;

    public ResponseListener() {
    }

    public ResponseListener(boolean isToast) {
        this.isToast = isToast;
    }

    public ResponseListener(String babyId) {
        this.babyId = babyId;
    }

    public ResponseListener(String babyId, boolean isToast) {
        this.babyId = babyId;
        this.isToast = isToast;
    }

    /**
     * The network code is passed on as the status code with a null webServiceId, so it is matched
     * against the same status branches in onWebServiceError.
     */
    @Override
    public void onNetError(int code, final String msg) {
        SZUtil.log("errorCode:" + code + "|errorMsg:" + msg);
        onWebServiceError(code, null, SZManager.getInstance().getContext().getString(R.string.error_net_work));
    }

    @Override
    public void onSuccess(String result) {
        onResponseSuccess(result);
    }

    /**
     * The message is toasted and handed to onResponseError before any status-specific action, so
     * subclasses see every error, including ones that then trigger login handling or dialogs.
     */
    @Override
    public void onWebServiceError(int statusCode, String webServiceId, String error) {
        SZUtil.log("errorCode:" + statusCode + "|errorMsg:" + error);

        SZManager.getInstance().onUMEvent("api_service_error", SZUtil.getErrorEventMap("local", webServiceId, String.valueOf(statusCode), error));
        if (isToast) {
            SZToast.error(error);
        }
        onResponseError(statusCode, error);
        if (statusCode == 4002022 || statusCode == 4002023 || statusCode == 4002045 || statusCode == 403) {
            MyApp.getInstance().dealLoginExpired(error);
        } else if (statusCode == 401306) {
            EventBus.getDefault().post(new CommonEvent(CommonEvent.BABY_NOT_EXIST_EVENT, babyId));
        } else if (statusCode == 40135) {
            showNoLimitAlert();
        } else if (statusCode == 40002043) {
            // Shows the dialog on the current top activity; its confirm listener dismisses the
            // dialog with animation and then opens BuyMultiVipActivity.
            final SZBaseActivity activity = (SZBaseActivity) MyApp.getInstance().getTopActivity();
            activity.showWarningAlert("创建失败", error, "去购买", "稍后再说", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    activity.startActivity(BuyMultiVipActivity.class);
                }
            });
        }
    }

    public abstract void onResponseError(int errorCode, String errorMessage);

    public abstract void onResponseSuccess(String json);

    /**
     * Closes any alert from this listener that is still showing, then builds a new one; the first
     * click listener closes it and starts the video-task fetch, the second only shows a warning
     * toast. Any exception here, including a failed cast of the top activity, is caught and
     * printed.
     */
    private void showNoLimitAlert() {
        try {
            final SZBaseActivity activity = (SZBaseActivity) MyApp.getInstance().getTopActivity();
            if (null != alertWidget && alertWidget.isDialogShow()) {
                alertWidget.close();
            }
            alertWidget = VideoVipPrompt.showUseWarning(activity, !SZUtil.isUsedByOneDay(),
                    com.cn.quanerel.baby.R.mipmap.head_up_4_add_error, com.cn.quanerel.baby.R.drawable.bg_alert_vip_error_desc,
                    "您的免费记录次数已用完", BuyMultiVipActivity.class,
                    "稍后再说", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                alertWidget.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getVideoTaskList(activity);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SZToast.warningLong("需要会员权限，才能完成记录哦~");
                        }
                    });
            // Recolors the alert's description text after the alert is built; a missing view
            // throws and is caught below.
            TextView txtDesc = (TextView) alertWidget.getWindow().findViewById(com.cn.quanerel.baby.R.id.txtDesc);
            txtDesc.setTextColor(MyApp.getInstance().getResources().getColor(R.color.txtColorGray));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading bar is shown before the request and closed on both outcomes; an error does
     * nothing else, while success stores and broadcasts the parsed task info before showing the
     * popup.
     */
    private void getVideoTaskList(final SZBaseActivity activity) {
        activity.showBar();
        activity.request(SZRetrofitManager.getInstance().getSZRequest().getVideoTaskList(), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMessage) {
                activity.closeBar();
            }

            @Override
            public void onResponseSuccess(String json) {
                activity.closeBar();
                currentVideoTaskInfo = new Gson().fromJson(json, VideoTaskInfo.class);
                EventBus.getDefault().post(new CommonEvent(CommonEvent.REFRESH_VIDEO_TASK_EVENT, currentVideoTaskInfo));
                showVideo(activity);
            }
        });
    }

    /**
     * Each call loads an ad for the latest currentVideoTaskInfo, while the constructor arguments
     * keep the info from the first call.
     */
    private void showVideo(final SZBaseActivity activity) {
        if (null == vipVideoPop) {
            vipVideoPop = new VipVideoScrollTaskPop(activity, "YOUR_AD_SLOT_ID", currentVideoTaskInfo, null, BuyMultiVipActivity.class, new VipVideoScrollTaskPop.OnVideoReportListener() {
                @Override
                public void onReportSuccess(VideoTaskInfo videoTaskInfo) {
                    // A successful report refreshes the VIP user info, stores the returned task
                    // info and broadcasts it.
                    try {
                        MyApp.getInstance().getVipUserInfo();
                        currentVideoTaskInfo = videoTaskInfo;
                        EventBus.getDefault().post(new CommonEvent(CommonEvent.REFRESH_VIDEO_TASK_EVENT, videoTaskInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                        SZUtil.logError("异常了onReportSuccess：" + e.getStackTrace()[0].getMethodName());
                    }
                }

                @Override
                public void onVideoClose(boolean isRewardValid) {
                    SZUtil.logError("视频关闭了，观看是否成功：" + isRewardValid);
                    // When the video closes, the popup is shown again from the bottom of the
                    // activity's base view unless it is already showing.
                    if (null != vipVideoPop && !vipVideoPop.isShowing()) {
                        SZUtil.logError("去显示pop");
                        try {
                            vipVideoPop.showOnAnchorFromBottom(activity.getBaseView());
                            vipVideoPop.popAnimFromBottom(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SZUtil.logError("异常了onVideoClose：" + e.getStackTrace()[0].getMethodName());
                        }
                    }
                }

                @Override
                public void onReportError(int errorCode, String errorMessage) {

                }
            });
        }
        vipVideoPop.loadAd(currentVideoTaskInfo);
    }
}
