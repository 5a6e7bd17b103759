/*
 * Supplies this app's message activity class and notification icon to the shared Umeng
 * notification service base class.
 */
package com.cn.quanerel.baby.common.umeng;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.UMessageActivity;
import com.cn.quanerel.common.umeng.SZUMessageActivity;
import com.cn.quanerel.common.umeng.SZUmengNotificationService;

public class UmengNotificationService extends SZUmengNotificationService {

    @Override
    public Class<? extends SZUMessageActivity> getUMessageActivity() {
        // The base class is given this activity type as its message screen.
        return UMessageActivity.class;
    }

    @Override
    public int getSmallIcon() {
        // The icon comes from this app's own R class.
        return R.mipmap.ic_app;
    }
}
