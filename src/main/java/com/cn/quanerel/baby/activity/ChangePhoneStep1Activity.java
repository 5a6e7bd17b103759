/*
 * Configures the shared first step of changing the bound phone number for this app. It names
 * ChangePhoneStep2Activity as the next screen, supplies the dark back arrow and the status-bar
 * text style, and re-runs the dark-mode check on every resume.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZChangeBindPhoneStep1Activity;

public class ChangePhoneStep1Activity extends SZChangeBindPhoneStep1Activity {

    @Override
    public Class getBindPhoneActivity() {
        return ChangePhoneStep2Activity.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.judgeDarkMode(this);
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow_dark;
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
    }
}
