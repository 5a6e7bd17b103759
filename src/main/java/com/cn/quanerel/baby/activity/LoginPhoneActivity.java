/*
 * Phone-number variant of the login screen, built on SZLoginPhoneActivity, with the same
 * post-token flow as LoginActivity: store the user, fetch the first baby, start the VIP lookup,
 * post the login CommonEvent, add the push alias and close. It differs by re-enabling
 * btnLoginPhone when the baby list fails, and it overrides no logo, app name or third-party
 * platform. Subscribing to the login event lets a login completed on either screen close this one.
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
import com.cn.quanerel.loginplugin.activity.SZLoginPhoneActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

public class LoginPhoneActivity extends SZLoginPhoneActivity {

    /**
     * 获取宝宝列表
     */
    private void getBabyList() {
        // Same page-1 request as LoginActivity; only the first entry is kept.
        request(MyApp.getInstance().getCommonRequest().getBabyList(false, 1), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                MyApp.getInstance().setUserInfo(null);
                closeBar();
                // btnLoginPhone is not declared in this class; re-enabling it lets the user submit
                // again after this failure.
                btnLoginPhone.setEnabled(true);
            }

            @Override
            public void onResponseSuccess(String response) {
                // Started before the response is parsed and not awaited; its errors never affect
                // this login.
                getVipUserInfo();
                PageInfo<BabyInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<BabyInfo>>() {
                }.getType());
                // As in LoginActivity, an empty list clears any previously stored baby.
                if (SZValidatorUtil.isValidList(pageInfo.getData())) {
                    MyApp.getInstance().setBabyInfo(pageInfo.getData().get(0));
                } else {
                    MyApp.getInstance().setBabyInfo(null);
                }
                EventBus.getDefault().post(new CommonEvent(36865));
                // The user id set in onDealTokenSuccess becomes the push alias.
                UMPushHelper.addAlias(MyApp.getInstance().getUserInfo().getId());

                closeBar();
                finish();
            }
        });
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
        // Registered early so onCommonEvent can receive the login event while this screen is open.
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
        // Same token exchange as LoginActivity, through getTokenByCode on the shared common
        // request.
        return MyApp.getInstance().getCommonRequest().getTokenByCode(accessToken);
    }

    @Override
    public void onGetTokenSuccess(String accessToken) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dark-mode check is applied again when the user comes back
        // here.
        Util.judgeDarkMode(this);
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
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
        // Background VIP lookup built with ResponseListener(false); an error leaves the stored
        // list untouched, while an empty result stores null.
        request(MyApp.getInstance().getCommonRequest().getVipMemberInfo(), new ResponseListener(false) {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
            }

            @Override
            public void onResponseSuccess(String response) {
                List<VipInfo> vipInfoList = new Gson().fromJson(response, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(vipInfoList)) {
                    MyApp.getInstance().setVipInfoList(vipInfoList);
                } else {
                    MyApp.getInstance().setVipInfoList(null);
                }
            }
        });
    }
}
