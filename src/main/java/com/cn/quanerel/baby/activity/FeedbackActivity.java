/*
 * Feedback screen that gives the shared feedback base the logged-in user's id (null when MyApp
 * holds no user info), a back icon and a status-bar text style, and reapplies dark mode on every
 * resume.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZFeedbackActivity;

public class FeedbackActivity extends SZFeedbackActivity {
    @Override
    public String getUserId() {
        if (MyApp.getInstance().getUserInfo() != null) {
            return MyApp.getInstance().getUserInfo().getId();
        }
        return null;
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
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
}
