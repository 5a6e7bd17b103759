/*
 * Gives the page loaded in a WebActivity a set of methods it can call from JavaScript: login and
 * user data, version and platform information, screen changes, payment, and task execution.
 * WebView calls these methods on a background thread, so methods that change views post their work
 * with runOnUiThread. isLogin and canCtrl gate actions on a logged-in user and, for recording, on
 * saved baby info. taskExecute parses a task descriptor and routes it by type; the reward-video
 * route loads an ad through AdRewardManager and reports the task to the server only after the
 * reward arrives.
 */
package com.cn.quanerel.baby.common;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

import com.cn.quanerel.ad.manager.AdRewardManager;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.ChooseBigEventActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.PayActivity;
import com.cn.quanerel.baby.activity.SelectAddTypeActivity;
import com.cn.quanerel.baby.activity.WebActivity;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5和app通信JSBridge
 */
public class JSClient {

    /**
     * Set once in the constructor. Some bridge methods check it for null and others call it
     * directly.
     */
    private WebActivity activity;

    private boolean isRewardVideoSuccess = false;

    public JSClient(WebActivity webActivity) {
        activity = webActivity;
    }

    /**
     * True only with a logged-in user and non-null baby info. With no user, isLogin may open
     * login; with a user but no baby, a warning toast is shown and the result is false.
     */
    private boolean canCtrl(boolean isToLogin) {
        if (isLogin(isToLogin)) {
            if (MyApp.getInstance().getBabyInfo() != null) {
                return true;
            }
            else {
                SZToast.warning(activity.getString(R.string.txt_current_no_baby));
            }
        }
        return false;
    }

    /**
     * Runs on the UI thread because bridge calls arrive off it; any failure to dismiss the bar is
     * only printed.
     */
    private void closeBar() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.closeBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes the cached VIP list from the server. A list that fails SZValidatorUtil.isValidList
     * is stored as null; error responses change nothing.
     */
    private void getVipUserInfo() {
        activity.request(MyApp.getInstance().getCommonRequest().getVipMemberInfo(), new ResponseListener(false) {

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
            }

            @Override
            public void onResponseSuccess(String data) {
                List<VipInfo> vipInfoList = new Gson().fromJson(data, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(vipInfoList)) {
                    MyApp.getInstance().setVipInfoList(vipInfoList);
                }
                else {
                    MyApp.getInstance().setVipInfoList(null);
                }
            }
        });
    }

    /**
     * Shows the loading bar until the ad is shown or fails. creditPoints is used only in the
     * success toast, and taskId is what gets reported.
     */
    private void loadVideoReward(String creditPoints, String taskId, String advPlaceId) {
        //加载广告来源
        activity.showBar();
        new AdRewardManager(activity, new AdRewardManager.OnRewardLoadListener() {
            @Override
            public void onClose(boolean isReward) {
                try {
                    if (!isReward) {
                        // The early return skips the log line, so only a closed rewarded video
                        // logs "closed".
                        activity.showErrorAlert("任务失败", "完整观看视频或浏览页面，才能获得权益哦~", "确定");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SZUtil.logError("激励视频，关闭了！");
            }

            @Override
            public void onShow() {
                activity.closeBar();
            }

            @Override
            public void onError() {
                activity.closeBar();
                SZUtil.logError("激励视频，出错了！");
                SZToast.errorLong("视频观看出错，请稍后再试！");
            }

            @Override
            public void onRewardArrived(boolean isReward, int rewardType, Bundle extraInfo) {
                SZUtil.logError("激励视频，extraInfo：" + extraInfo);
                SZUtil.logError("激励视频，成功了：" + isReward);
                if (isReward) {
                    // The task is reported only after the ad SDK confirms the reward. The toast
                    // repeats the reward string as received, so "10" shows "积分+10".
                    activity.request(SZRetrofitManager.getInstance().getSZRequest().reportCreditPointsTask(taskId), new ResponseListener() {
                        @Override
                        public void onResponseError(int errorCode, String errorMsg) {
                            SZUtil.logError("上报积分失败，errorCode:" + errorCode + "，errorMsg" + errorMsg);
                            SZToast.errorLong("视频观看异常，请重新尝试！");
                        }

                        @Override
                        public void onResponseSuccess(String data) {
                            SZUtil.logError("上报积分成功：" + data);
                            SZToast.successLong("视频观看成功，积分+" + creditPoints + "！");
                        }
                    });
                }
            }
        }).loadAd("YOUR_REWARD_SLOT_ID");
    }

    /**
     * Needs a logged-in user with baby info, and opens the type picker with a slide-up animation.
     */
    private void toRecord() {
        if (canCtrl(true)) {
            Intent intent = new Intent(activity, SelectAddTypeActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(org.devio.takephoto.R.anim.picture_anim_up_in, org.devio.takephoto.R.anim.picture_anim_fade_in);
        }
    }

    private void toRecordBigEvent() {
        if (canCtrl(true)) {
            // Uses the same gate as toRecord, then opens the big-event chooser.
            activity.startActivity(ChooseBigEventActivity.class);
        }
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closePage() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 复制到剪切板
     *
     * @param val
     */
    @JavascriptInterface
    public void copyClipboard(String val) {
        SZUtil.copyClipboard(activity, val);
        SZToast.success("已复制到剪贴板！");
    }

    /**
     * 兑换成功
     */
    @JavascriptInterface
    public void exchangeVipSuccess() {
        // Broadcasts the purchase event first so listeners can react, then refreshes the cached
        // VIP list in the background.
        EventBus.getDefault().post(new CommonEvent(CommonEvent.BUY_VIP_SUCCESS_EVENT));
        getVipUserInfo();
    }

    /**
     * 获取appId
     *
     * @return
     */
    @JavascriptInterface
    public String getAppId() {
        return MyApp.getInstance().getSZAppId();
    }

    /**
     * 获取固定版本
     *
     * @return versionCode
     */
    @JavascriptInterface
    public String getFixedVersionCode() {
        // Always reports versionCode 1, returning {"versionCode":1} whatever the installed version
        // is.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versionCode", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取平台名称
     *
     * @return
     */
    @JavascriptInterface
    public String getPlatformName() {
        return "ANDROID";
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        // With no activity, returns 24dp converted to pixels as a fallback height.
        if (activity != null) {
            return activity.getStatusBarHeight();
        }
        return SZUtil.dip2px(24);
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    @JavascriptInterface
    public String getUserId() {
        // Returns null when logged out; isLogin(false) never opens the login screen.
        if (isLogin(false)) {
            return MyApp.getInstance().getUserInfo().getId();
        }
        return null;
    }

    /**
     * 获取用户token
     *
     * @return
     */
    @JavascriptInterface
    public String getUserToken() {
        if (isLogin(false)) {
            return MyApp.getInstance().getUserInfo().getToken();
        }
        return null;
    }

    /**
     * 获取版本信息
     *
     * @return json
     */
    @JavascriptInterface
    public String getVersionInfo() {
        // A JSONException is only printed, so the page may get an object without one of the two
        // fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versionCode", SZUtil.getVersionCode());
            jsonObject.put("versionName", SZUtil.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 隐藏标题栏
     */
    @JavascriptInterface
    public void hideTitleBar() {
        // The title bar is a view, so the change runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.isShowTitle(false);
            }
        });
    }

    /**
     * 当前是否登录
     *
     * @return
     */
    @JavascriptInterface
    public boolean isLogin(boolean isToLogin) {
        // The page can also call this; passing true opens the login screen when no user is stored,
        // and the result stays false.
        if (MyApp.getInstance().getUserInfo() == null) {
            if (isToLogin) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            return false;
        }
        return true;
    }

    /**
     * 是否显示广告
     *
     * @return
     */
    @JavascriptInterface
    public boolean isShowAd() {
        SZUtil.logError("显示广告：" + (SZUtil.isOldUser() && SZUtil.isUsedByOneDay()));
        // Ads are shown only when SZUtil reports both an old user and use for at least a day; the
        // log line evaluates the same condition separately.
        return SZUtil.isOldUser() && SZUtil.isUsedByOneDay();
    }

    /**
     * 打开小程序
     *
     * @param data {appId:"小程序的appId",path:"小程序的页面地址"}
     */
    @JavascriptInterface
    public void openMiniProgram(String data) {
        // Expects a JSON string with both appId and path; a parse error or a missing key is
        // printed, and nothing opens.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String appId = jsonObject.getString("appId");
            String path = jsonObject.getString("path");
            ShareWeChat.getInstance().openMiniProgram(appId, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支持长按保存
     */
    @JavascriptInterface
    public void setLongClickToSave() {
        if (activity != null) {
            activity.setLongClickToSave();
        }
    }

    /**
     * 支持长按分享和保存
     */
    @JavascriptInterface
    public void setLongClickToShareAndSave(String appId, String path, String imgUrl) {
        if (activity != null) {
            activity.setLongClickToShareAndSave(appId, path, imgUrl);
        }
    }

    /**
     * 设置透明状态栏
     */
    @JavascriptInterface
    public void setTransparentStatusBar() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setStatusBarTrans();
                }
            });
        }
    }

    /**
     * 显示跳转公众号管理的二维码，谨慎使用
     */
    @JavascriptInterface
    public void showQRCodeManage() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showQRCodeManage();
                }
            });
        }
    }

    /**
     * 上报签到成功
     */
    @JavascriptInterface
    public void signSuccess() {
        // Requires a logged-in user: when getUserInfo() returns null, the getId call throws.
        SZUtil.sign(MyApp.getInstance().getUserInfo().getId());
    }

    /**
     * 执行任务
     * {
     * status:"",// 	String	任务状态
     * arptId:"",//	String	任务id
     * arptType:"", //	String	任务类型
     * arptStrategyData:"{策略码值}",//	String	策略码值
     * arptExtendData:"{自定义数据}"//		String	自定义数据
     * }
     */
    @JavascriptInterface
    public void taskExecute(String val) {
        SZUtil.logError("执行任务：" + val);
        // Fields are read in order, so a parse failure part-way leaves later values null. For
        // example, a missing arptStrategyData still routes by arptType, with reward and advPlaceId
        // null.
        String reward = null, taskId = null, type = null, advPlaceId = null;
        try {
            JSONObject jsonObject = new JSONObject(val);
            taskId = jsonObject.getString("arptId");
            type = jsonObject.getString("arptType");
            //策略码值 arptStrategyData
            JSONObject strategyData = jsonObject.getJSONObject("arptStrategyData");
            reward = strategyData.getString("arpsProportion");

            //自定义数据 arptExtendData
            String extendData = jsonObject.getString("arptExtendData");
            JSONObject extendDataObj = new JSONObject(extendData);
            advPlaceId = extendDataObj.getString("slotId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a readable arptType nothing runs and the page gets no response.
        if (type == null) {
            return;
        }
        // Unknown task types fall through to a toast asking the user to update the app.
        switch (type) {
            case "CSJ_REWARD_VIDEO": //穿山甲激励视频
                loadVideoReward(reward, taskId, advPlaceId);
                break;
            case "TO_RECORD_ACTION": //记录行为
                toRecord();
                break;
            case "TO_RECORD_BIG_ACTION": //记录大事件
                toRecordBigEvent();
                break;
            case "TO_JOIN_GROUP_ACTION":
                // Opens the join-group URL from MyApp in a new WebActivity, with no login check.
                activity.startActivity(MyApp.getInstance().getJoinWeChatGroupUrl(), WebActivity.class);
                break;
            default:
                SZToast.info("请升级到最新版本的APP~");
                break;
        }
    }

    /**
     * 去登录
     */
    @JavascriptInterface
    public void toLogin() {
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * 去支付
     *
     * @param id
     * @param subject
     * @param price
     */
    @JavascriptInterface
    public void toPay(String id, String subject, String price) {
        // Not logged in opens login and skips payment; otherwise the three page values are copied
        // as given into a VipPriceInfo for the payment screen.
        if (isLogin(true)) {
            VipPriceInfo info = new VipPriceInfo();
            info.setFpId(id);
            info.setFpSubject(subject);
            info.setFpPrice(price);
            activity.startActivity(info, PayActivity.class);
        }
    }

    /**
     * 显示跳转公众号管理的二维码，谨慎使用
     */
    @JavascriptInterface
    public void showQRCodeManage(String title, String content, String url) {
        // Same as the no-argument version but passes the page's title, content and url through, on
        // the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showQRCodeManage(title, content, url);
                }
            });
        }
    }
}
