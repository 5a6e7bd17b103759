/*
 * Application class. At start it sets the network base address and the grid image loader, then
 * acts as the app-wide access point for the signed-in user, the current baby and VIP status. User
 * and VIP data are kept by UserManager and the baby by Util; the methods here forward to them.
 * requestUserInfo and getVipUserInfo refresh those stores from the server by parsing the JSON
 * answer with Gson. getInstance returns null until onCreate has begun. dealLoginExpired empties
 * all three stores and then tells the rest of the app.
 */
package com.cn.quanerel.baby;

import android.app.Activity;

import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.CommonRequest;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.common.photo.widget.NineGridViewImageLoader;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.ninegrid.NineGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.Observable;

/**
 * 应用入口：登录用户、当前宝宝与会员状态（存于 UserManager 与 Util），接口地址取清单中的 API_SERVICE
 */
public class MyApp extends SZApp {
    /**
     * Assigned at the start of onCreate and null before it.
     */
    private static MyApp instance;
    private String apiService;
    private CommonRequest commonRequest;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so anything the base class runs during creation already finds
        // the instance.
        instance = this;
        super.onCreate();
        // The base address is read from the manifest meta-data API_SERVICE and handed to the
        // shared Retrofit manager before any request object is built.
        apiService = SZUtil.getAppMetaDataString(this, "API_SERVICE");
        SZRetrofitManager.getInstance().setAPI_SERVICE(apiService);
        NineGridView.setImageLoader(new NineGridViewImageLoader());
    }

    /**
     * Created on the first call from the Retrofit for apiService and reused after that, so it
     * depends on onCreate having set apiService.
     */
    public CommonRequest getCommonRequest() {
        if (commonRequest == null) {
            commonRequest = SZRetrofitManager.getInstance().getRetrofit(apiService).create(CommonRequest.class);
        }
        return commonRequest;
    }

    public SZUserInfo getUserInfo() {
        return UserManager.getInstance().getUserInfo();
    }

    /**
     * 保存用户；修改用户对象后再调用一次即保存修改，null 为退出登录
     */
    public void setUserInfo(SZUserInfo userInfo) {
        if (userInfo == null) {
            // the stored baby is named by the user: it goes with the user, before the name is gone
            Util.removeBabyInfo();
        }
        UserManager.getInstance().setUserInfo(userInfo);
    }

    public BabyInfo getBabyInfo() {
        return Util.getCurrentBaby();
    }

    public void setBabyInfo(BabyInfo babyInfo) {
        // Null removes the stored baby; any other value becomes the current one.
        if (babyInfo == null) {
            Util.removeBabyInfo();
        } else {
            Util.setCurrentBaby(babyInfo);
        }
    }

    public void setVipInfoList(List<VipInfo> vipInfoList) {
        UserManager.getInstance().setVipInfoList(vipInfoList);
    }

    public VipInfo getGoldVip() {
        return UserManager.getInstance().getGoldVipInfo();
    }

    public boolean isGoldVip() {
        return UserManager.getInstance().isGoldVip();
    }

    /**
     * 广告可展示：不是黄金会员，且没有进行中的去广告任务
     */
    public boolean isShowAd() {
        return !isGoldVip() && Util.isShowAdWithRewardTask();
    }

    /**
     * @param isShowToNewUser false 时新用户（首日且未标记为老用户）也不展示
     */
    public boolean isShowAd(boolean isShowToNewUser) {
        return isShowAd() && (isShowToNewUser || SZUtil.canShowAd());
    }

    public int[] getRecentStatisticsTypes() {
        return Util.getRecentStatisticsTypes();
    }

    public void setRecentStatisticsTypes(int[] recentStatisticsTypes) {
        Util.putStatisticsTypes(recentStatisticsTypes);
    }

    public String getCreditUrl() {
        return getString(R.string.url_credit);
    }

    public String getJoinWeChatGroupUrl() {
        return getString(R.string.url_join_wechat_group);
    }

    @Override
    public String getUserToken() {
        // Null when no user is stored.
        SZUserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getToken();
    }

    @Override
    public String getSZAppId() {
        return SZUtil.getAppMetaDataString(this, "SZ_APP_ID");
    }

    /**
     * 从服务器重新读取登录用户及其会员信息
     */
    public void updateUserInfo() {
        // Does nothing when signed out. The user and VIP requests run independently, with no order
        // between their answers.
        if (getUserInfo() != null) {
            requestUserInfo(getCommonRequest().getUserInfo());
            getVipUserInfo();
        }
    }

    @Override
    public void synchronizationUserInfo() {
        // Unlike updateUserInfo, it sends the request even when no user is stored, but the answer
        // is still dropped then.
        requestUserInfo(getCommonRequest().synchronizationUserInfo());
    }

    private void requestUserInfo(Observable<String> observable) {
        SZRetrofitManager.getInstance().request(observable, getClass().getSimpleName(), new ResponseListener(false) {
            @Override
            public void onResponseSuccess(String data) {
                // Checked again when the answer arrives, so a user who signed out in the meantime
                // is not stored again.
                if (getUserInfo() != null) {
                    // The server's copy replaces the stored user as a whole.
                    setUserInfo(new Gson().fromJson(data, SZUserInfo.class));
                }
            }

            // Failures are ignored and the stored user stays as it was.
            @Override
            public void onResponseError(int errorCode, String message) {
            }
        });
    }

    public void getVipUserInfo() {
        SZRetrofitManager.getInstance().request(getCommonRequest().getVipMemberInfo(), getClass().getSimpleName(), new ResponseListener(false) {
            @Override
            public void onResponseSuccess(String data) {
                List<VipInfo> list = new Gson().fromJson(data, new TypeToken<List<VipInfo>>() {
                }.getType());
                // A list that isValidList rejects is stored as null, leaving no VIP data.
                setVipInfoList(SZValidatorUtil.isValidList(list) ? list : null);
            }

            @Override
            public void onResponseError(int errorCode, String message) {
            }
        });
    }

    /**
     * 登录失效：清除用户、会员与宝宝，通知退出登录，并请用户重新登录
     */
    public void dealLoginExpired(String msg) {
        // The VIP list and the baby are cleared while the user is still stored; the user goes
        // last.
        setVipInfoList(null);
        setBabyInfo(null);
        setUserInfo(null);
        // Posted after the stores are cleared, so subscribers already see the signed-out state.
        EventBus.getDefault().post(new CommonEvent(36866));
        SZToast.warning(msg);
        // Only an SZBaseActivity on top is asked to prompt for sign-in; for any other top activity
        // only the toast appears.
        Activity topActivity = getTopActivity();
        if (topActivity instanceof SZBaseActivity) {
            ((SZBaseActivity) topActivity).isLogin(true);
        }
    }

    /**
     * True if an activity of exactly this class is on the stack and not finishing; subclasses do
     * not match because the classes are compared with ==.
     */
    public boolean isAliveActivity(Class<?> activityClass) {
        for (Activity activity : getStackActivity()) {
            if (activity.getClass() == activityClass && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every stacked activity whose class is not exactly the given one; all activities of
     * that class are kept.
     */
    public void removeActivitiesExcept(Class<?> activityClass) {
        for (Activity activity : getStackActivity()) {
            if (activity.getClass() != activityClass) {
                activity.finish();
            }
        }
    }
}
