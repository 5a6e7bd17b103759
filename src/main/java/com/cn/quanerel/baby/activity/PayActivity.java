/*
 * Supplies, through overrides of the inherited VIP purchase screen, the back icon, the agreement
 * links for purchase and renewal, the login, VIP sync and web view screens, the current user id
 * and the WeChat app id. It keeps no state of its own. The user id comes from the app-wide user
 * held by MyApp, which is why the pre-creation hook checks that user first.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZPayVipNewActivity;
import com.cn.quanerel.util.SZToast;

public class PayActivity extends SZPayVipNewActivity {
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

    @Override
    public void onChildViewCreatedPre() {
        // getUserId reads the user id with no null check, so without a logged-in user this shows
        // an error and closes the page.
        if (MyApp.getInstance().getUserInfo() == null) {
            SZToast.errorLong("请先登录再进行购买！");
            finish();
        }
    }

    @Override
    public Class<? extends SZBaseWebActivity> getWebViewActivity() {
        return WebActivity.class;
    }

    @Override
    public String getUserId() {
        return MyApp.getInstance().getUserInfo().getId();
    }

    @Override
    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the dark-mode handling is applied again each time the page
        // returns to the foreground.
        Util.judgeDarkMode(this);
    }

    @Override
    public String getVipContinueProtocolUrl() {
        return "https://license.example/agreement/1834099128270274562.html";
    }
}
