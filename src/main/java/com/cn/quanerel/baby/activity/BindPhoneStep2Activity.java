/*
 * Second phone-binding step that supplies the current user id from MyApp and, once the base screen
 * saves a new phone, writes it into the app-wide user info. It also sets dark status-bar text, a
 * dark back arrow and rechecks dark mode on resume.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZBindPhoneStep2Activity;

/**
 *@describe ：绑定手机号第二步界面
 */
public class BindPhoneStep2Activity extends SZBindPhoneStep2Activity {

    /**
     * Assumes a logged-in user, since getUserInfo() is dereferenced without a null check.
     */
    @Override
    public String getCurrentUserId() {
        //返回用户id
        return MyApp.getInstance().getUserInfo().getId();
    }

    @Override
    public void onChildViewCreatedPre() {
        //状态栏文字为深色模式
        setStatusBarTextColorStyleBelowBar(true);
    }

    /**
     * The shared user object is mutated in place, then passed back to setUserInfo so whatever that
     * setter does with the user info runs again with the new phone.
     */
    @Override
    public void onPhoneSaveSuccess(String newPhoneStr) {
        //更新用户手机号
        MyApp.getInstance().getUserInfo().setPhone(newPhoneStr);
        MyApp.getInstance().setUserInfo(MyApp.getInstance().getUserInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //状态栏适配深浅色
        Util.judgeDarkMode(this);
    }

    @Override
    public int getBackImgLeft() {
        //返回按钮图标设置为黑色
        return R.mipmap.ic_back_arrow_dark;
    }

}
