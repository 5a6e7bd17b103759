/*
 * Sets the shared first bind-phone step to bind mode, not change mode.
 */
package com.cn.quanerel.userinfo.activity;

/**
 * 绑定手机号第一步：输入要绑定的手机号
 */
public abstract class SZBindPhoneStep1Activity extends SZBaseBindPhoneStep1Activity {

    @Override
    public boolean isChangeMode() {
        return false;
    }
}
