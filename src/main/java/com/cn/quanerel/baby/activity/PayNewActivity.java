/*
 * Configures the multi-plan VIP purchase screen inherited from SZPayMultiVipActivity with the same
 * back icon, agreement links, login, VIP sync and web view screens and WeChat app id as
 * PayActivity. Unlike PayActivity, it reads the current user from UserManager rather than MyApp.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZPayMultiVipActivity;
import com.cn.quanerel.userinfo.common.UserManager;

public class PayNewActivity extends SZPayMultiVipActivity {
    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
    }

    @Override
    public String getVipProtocolUrl() {
        return "https://license.example/agreement/1762716452393476097.html";
    }

    @Override
    public Class<?> getLoginClass() {
        return LoginActivity.class;
    }

    @Override
    public Class<?> getSynchronizeVipClass() {
        return SynchronizePayVipActivity.class;
    }

    /**
     * There is no login check here, unlike PayActivity. getUserId returns null instead when no
     * user is logged in.
     */
    @Override
    public void onChildViewCreatedPre() {

    }

    @Override
    public Class<? extends SZBaseWebActivity> getWebViewActivity() {
        return WebActivity.class;
    }

    @Override
    public String getUserId() {
        // Checking before dereferencing keeps a logged-out visit from throwing, so anything that
        // uses getUserId here must cope with a null result.
        if (UserManager.getInstance().getUserInfo() != null) {
            return UserManager.getInstance().getUserInfo().getId();
        } else {
            return null;
        }
    }

    @Override
    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after the parent's onResume, so the dark-mode handling runs again every time the
        // page comes back.
        Util.judgeDarkMode(this);
    }

    @Override
    protected String getVipContinueProtocolUrl() {
        return "https://license.example/agreement/1834099128270274562.html";
    }
}
