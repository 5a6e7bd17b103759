/*
 * Runs the shared second bind-phone step in change mode, replacing an existing number.
 */
package com.cn.quanerel.userinfo.activity;

/**
 * 更换手机号第二步：新手机号的短信验证码验证后更换
 */
public abstract class SZChangeBindPhoneStep2Activity extends SZBaseBindPhoneStep2Activity {

    @Override
    public boolean isChangeMode() {
        return true;
    }
}
