package com.cn.quanerel.userinfo.activity;

import com.cn.quanerel.loginplugin.common.socialized.ThirdLogin;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

/**
 * 通过微信授权验证后注销帐号。打开时带上平台（微信或微信2）；授权码的验证与注销同支付宝的流程
 */
public abstract class SZCancellationAccountWechatActivity extends SZCancellationAccountAlipayActivity {

    /**
     * The verify button asks WeChat instead of Alipay for the code; onSuccess goes on as for Alipay.
     */
    @Override
    public void getAlipayAuthInfo() {
        if (!SZUtil.isAppInstalled("com.tencent.mm")) {
            SZToast.warning("您还没有安装微信!");
            return;
        }
        thirdLogin = new ThirdLogin(this, "WeChat_PLATFORM", this);
        thirdLogin.login();
    }

    @Override
    public String getUserId() {
        return getCurrentUserId();
    }

    public abstract String getCurrentUserId();
}
