/*
 * Shows the cancellation-success page, where both ways out, the logout button and the system back
 * key, go through onLogoutClick.
 */
package com.cn.quanerel.userinfo.activity;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;

/**
 * 注销成功：离开本页即退出登录
 */
public abstract class SZCancellationAccountSuccessActivity extends SZBaseActivity implements SZInterfaceActivity {

    @Override
    protected int onGetChildView() {
        return R.layout.activity_cancellation_account_success;
    }

    @Override
    protected void onBindChildViews() {
    }

    @Override
    protected void onBindChildListeners() {
        findViewById(R.id.btnLogout).setOnClickListener(v -> onLogoutClick());
    }

    @Override
    protected void onChildViewCreated() {
        // Only the title is set here; showBackImgLeft is not called on this page.
        onChildViewCreatedPre();
        setTitleTxt("注销帐号");
    }

    /**
     * No back arrow: the account is gone, so the way out is onLogoutClick.
     */
    @Override
    public int getBackImgLeft() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The back key does not just close the page; it logs out the same way the button does.
        onLogoutClick();
    }

    /**
     * 清除登录状态并回到首页
     */
    public abstract void onLogoutClick();
}
