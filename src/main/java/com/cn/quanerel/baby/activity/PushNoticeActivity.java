/*
 * Push-notification settings screen on SZPushNoticeActivity that only sets the status bar text
 * style, reapplies dark mode on each resume and supplies the back icon.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.activity.SZPushNoticeActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;

public class PushNoticeActivity extends SZPushNoticeActivity {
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
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
    }
}
