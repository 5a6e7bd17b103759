/*
 * WeChat authorization route for account cancellation that mirrors the phone route. It sends the
 * resulting code to the same cancellationAccount request and ends on the same success screen,
 * adding the app logo for the authorization page. It reads the user id from MyApp and shares the
 * dark status-bar and back-arrow styling.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountWechatActivity;

import io.reactivex.Observable;

/**
 * @describe ：注销账号微信授权界面
 */
public class CancellationAccountWechatActivity extends SZCancellationAccountWechatActivity {

    @Override
    public int getAppLogo() {
        //app 的 logo
        return R.mipmap.ic_app;
    }

    /**
     * Same request as the phone route, so both verification methods end in the same server call
     * and the same success screen.
     */
    @Override
    public Observable<String> getCancellationAccountObservable(String code) {
        //注销账号接口
        return MyApp.getInstance().getCommonRequest().cancellationAccount(code);
    }

    @Override
    public Class getCancellationAccountSuccessClass() {
        //注销成功界面
        return CancellationAccountSuccessActivity.class;
    }

    /**
     * Assumes a logged-in user, since getUserInfo() is not null-checked.
     */
    @Override
    public String getCurrentUserId() {
        //用户 id
        return MyApp.getInstance().getUserInfo().getId();
    }

    @Override
    public void onChildViewCreatedPre() {
        //设置状态栏文字颜色为黑色
        setStatusBarTextColorStyleBelowBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //状态栏适配深浅色
        Util.judgeDarkMode(this);
    }

    @Override
    public int getBackImgLeft() {
        //返回按钮图标
        return R.mipmap.ic_back_arrow_dark;
    }

}
