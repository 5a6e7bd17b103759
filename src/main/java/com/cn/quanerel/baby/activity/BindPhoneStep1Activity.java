/*
 * First phone-binding step that gives the base screen its next step, BindPhoneStep2Activity, plus
 * dark status-bar text and a dark back arrow, and re-applies dark-mode handling on every resume.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZBindPhoneStep1Activity;

/**
 *@describe ：绑定手机号第一步界面
 */
public class BindPhoneStep1Activity extends SZBindPhoneStep1Activity {

    @Override
    public Class getBindPhoneActivity() {
        //下一步跳转到绑定手机号页面
        return BindPhoneStep2Activity.class;
    }

    @Override
    public void onChildViewCreatedPre() {
        //状态栏文字为深色模式
        setStatusBarTextColorStyleBelowBar(true);
    }

    /**
     * Runs after super.onResume so the status-bar style is rechecked each time the screen returns
     * to the foreground.
     */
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
