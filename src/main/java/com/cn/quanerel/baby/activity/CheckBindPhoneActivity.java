/*
 * Phone-binding check screen for this app. Its change action leads to ChangePhoneStep1Activity,
 * which then leads to ChangePhoneStep2Activity. It also sets the dark back arrow and the
 * status-bar style, and re-runs the dark-mode check on each resume.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZCheckBindPhoneActivity;

public class CheckBindPhoneActivity extends SZCheckBindPhoneActivity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow_dark;
    }

    @Override
    public Class getChangePoneActivity() {
        return ChangePhoneStep1Activity.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.judgeDarkMode(this);
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
    }
}
