/*
 * Adapts the shared contact-us screen to this app. It supplies a fixed QQ group key string and the
 * back-arrow icon, and reapplies the dark-mode check each time the screen resumes.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.activity.SZContactUsActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;

/**
 * 联系我们会员页
 */
public class ContactUsVipActivity extends SZContactUsActivity {
    @Override
    public String getQQGroupKey() {
        return "YOUR_QQ_GROUP_KEY";
    }

    @Override
    public void onChildViewCreatedPre() {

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
