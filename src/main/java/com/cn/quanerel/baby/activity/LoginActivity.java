/*
 * Adapts the shared SZLoginActivity screen to this app by supplying its logo, name, back icon, web
 * and phone-login screens, policy URLs and token exchange. After the token step,
 * onDealTokenSuccess stores the user in MyApp and calls getBabyList. On success that method starts
 * the VIP lookup, stores the first baby or null, posts the login CommonEvent, registers a push
 * alias for the user id and closes the screen. The screen also subscribes to the same event, so a
 * login finished in LoginPhoneActivity closes it as well.
 */
package com.cn.quanerel.baby.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.common.umeng.UMPushHelper;
import com.cn.quanerel.loginplugin.activity.SZLoginActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

public class LoginActivity extends SZLoginActivity {

    /**
     * 获取宝宝列表
     */
    private void getBabyList() {
        // Asks for page 1; only its first entry is kept as the current baby.
        request(MyApp.getInstance().getCommonRequest().getBabyList(false, 1), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                // If the baby list cannot be loaded, the stored user is cleared, so the login does
                // not stand even though the token step succeeded.
                MyApp.getInstance().setUserInfo(null);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                // The VIP request is started without waiting for it; its result is handled on its
                // own and does not hold up the rest of this method.
                getVipUserInfo();
                PageInfo<BabyInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<BabyInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(pageInfo.getData())) {
                    MyApp.getInstance().setBabyInfo(pageInfo.getData().get(0));
                } else {
                    MyApp.getInstance().setBabyInfo(null);
                }
                EventBus.getDefault().post(new CommonEvent(36865));
                // getUserInfo was set in onDealTokenSuccess just before this request, so the alias
                // is the id of the user who just signed in.
                UMPushHelper.addAlias(MyApp.getInstance().getUserInfo().getId());

                closeBar();
                finish();
            }
        });
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
        // Registered before the view is built, so the login event from either login screen can
        // close this one.
        registEventBus();
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            // posted after a successful login
            case 36865:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public Class getWebViewActivity() {
        return WebActivity.class;
    }

    @Override
    public void onDealTokenSuccess(SZUserInfo szUserInfo, String refreshToken) {
        MyApp.getInstance().setUserInfo(szUserInfo);
        getBabyList();
    }

    @Override
    public Observable getDealTokenObservable(String accessToken) {
        // Exchanges the access token from the login step through getTokenByCode and hands the
        // resulting Observable back to SZLoginActivity.
        return MyApp.getInstance().getCommonRequest().getTokenByCode(accessToken);
    }

    @Override
    public void onGetTokenSuccess(String accessToken) {

    }

    @Override
    public String getThirdPlatform() {
        return null;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.ic_app;
    }

    @Override
    public int getAppName() {
        return R.string.app_name_cn;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dark-mode check also applies when the user returns to this
        // screen.
        Util.judgeDarkMode(this);
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
    }

    @Override
    public Class<?> getPhoneLoginActivity() {
        return LoginPhoneActivity.class;
    }

    @Override
    public String getPrivacyUrl() {
        return Const.URL_LICENSE;
    }

    @Override
    public String getProtocolUrl() {
        return "http://license.example/agreement/1597784604149235713.html";
    }

    public void getVipUserInfo() {
        // Built with ResponseListener(false), unlike the default listeners above; errors are
        // ignored, so any stored VIP list stays as it was.
        request(MyApp.getInstance().getCommonRequest().getVipMemberInfo(), new ResponseListener(false) {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
            }

            @Override
            public void onResponseSuccess(String response) {
                List<VipInfo> vipInfoList = new Gson().fromJson(response, new TypeToken<List<VipInfo>>() {
                }.getType());
                // An empty or invalid list is stored as null, so readers of the VIP list get null
                // rather than an empty list.
                if (SZValidatorUtil.isValidList(vipInfoList)) {
                    MyApp.getInstance().setVipInfoList(vipInfoList);
                } else {
                    MyApp.getInstance().setVipInfoList(null);
                }
            }
        });
    }
}
