/*
 * Final screen of account cancellation that clears the app's user and VIP state, broadcasts a
 * logout event and closes every screen but the home screen when the user taps logout.
 */
package com.cn.quanerel.baby.activity;

import org.greenrobot.eventbus.EventBus;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountSuccessActivity;

/**
 * @describe ：注销账号成功界面
 */
public class CancellationAccountSuccessActivity extends SZCancellationAccountSuccessActivity {

    @Override
    public void onChildViewCreatedPre() {
        //状态栏字体设置为深色
        setStatusBarTextColorStyleBelowBar(true);
    }

    /**
     * Order matters: state is cleared before the event is posted so receivers already see a
     * logged-out app, and other activities are closed last.
     */
    @Override
    public void onLogoutClick() {
        //用户状态变量置空
        MyApp.getInstance().setVipInfoList(null);
        MyApp.getInstance().setUserInfo(null);
        //通知其他界面账号已退出
        EventBus.getDefault().post(new CommonEvent(36866));
        MyApp.getInstance().removeActivitiesExcept(HomeActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //状态栏适配深浅色
        Util.judgeDarkMode(this);
    }

}
