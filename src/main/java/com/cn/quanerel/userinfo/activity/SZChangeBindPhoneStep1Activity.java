/*
 * Runs the shared first bind-phone step in change mode, replacing an existing number.
 */
package com.cn.quanerel.userinfo.activity;

/**
 * 更换手机号第一步：打开时带上原手机号，输入新手机号
 */
public abstract class SZChangeBindPhoneStep1Activity extends SZBaseBindPhoneStep1Activity {

    @Override
    public boolean isChangeMode() {
        return true;
    }
}
