/*
 * Adapts the shared renewal-management screen to this app by supplying the back-arrow icon and
 * reapplying the dark-mode check on every resume.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZContinuePayManageActivity;

public class ContinuePayManageActivity extends SZContinuePayManageActivity {
    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.judgeDarkMode(this);
    }

    @Override
    public void onChildViewCreatedPre() {

    }
}
