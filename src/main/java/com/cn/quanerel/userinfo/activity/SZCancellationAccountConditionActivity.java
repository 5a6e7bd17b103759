/*
 * Reuses the parent's cancellation-notes screen and answers false for the WeChat-2 login mode.
 */
package com.cn.quanerel.userinfo.activity;

/**
 * 注销须知，用于以微信（而非微信2）登录的应用
 */
public abstract class SZCancellationAccountConditionActivity extends SZCancellationAccountCondition2Activity {

    @Override
    public boolean isWeChat2LoginMode() {
        return false;
    }
}
