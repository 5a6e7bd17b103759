/*
 * Supplies this app's branding for the shared about-us screen from the user-info library (filing
 * text, logo, app name and back arrow), asks for dark status-bar text, and rechecks dark mode on
 * every resume.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZAboutUsActivity;

public class AboutUsActivity extends SZAboutUsActivity {
    @Override
    public String getBeiAnInfo() {
        return "辽ICP备19009086号-4A";
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.judgeDarkMode(this);
    }

    @Override
    public int getLogoImg() {
        return R.mipmap.ic_app;
    }

    @Override
    public int getAppName() {
        return R.string.app_name_cn;
    }

    @Override
    public int getCompanyName() {
        return 0;
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
    }
}
