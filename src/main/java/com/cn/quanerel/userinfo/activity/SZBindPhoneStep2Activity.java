/*
 * Runs the shared second bind-phone step in bind mode, taking the user ID from the subclass's
 * getCurrentUserId.
 */
package com.cn.quanerel.userinfo.activity;

/**
 * 绑定手机号第二步：短信验证码验证后绑定
 */
public abstract class SZBindPhoneStep2Activity extends SZBaseBindPhoneStep2Activity {

    @Override
    public boolean isChangeMode() {
        return false;
    }

    @Override
    public String getUserId() {
        return getCurrentUserId();
    }

    public abstract String getCurrentUserId();
}
