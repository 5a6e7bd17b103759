/*
 * Configures the shared account-security screen from the user-info library for this app. It turns
 * the bind view on and names the activities for phone binding, old-phone checking and account
 * cancellation. It also reads and updates the user cached in MyApp.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZAccountSafeActivity;
import com.cn.quanerel.userinfo.bean.AccountAllBindInfo;

public class AccountSafeActivity extends SZAccountSafeActivity {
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
    public boolean iShowBindView() {
        return true;
    }

    @Override
    public Class getCancellationAccountConditionActivity() {
        return CancellationAccountConditionActivity.class;
    }

    @Override
    public String getUserId() {
        // Returns null when MyApp holds no user info.
        if (MyApp.getInstance().getUserInfo() != null) {
            return MyApp.getInstance().getUserInfo().getId();
        }
        return null;
    }

    @Override
    public void onGetAccountAllBindInfo(AccountAllBindInfo accountBindInfo) {

    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow_dark;
    }

    @Override
    public void onBindPhoneLoaded(String phone) {
        // Writes the bound phone into the cached user object, then hands that same object back to
        // setUserInfo so whatever MyApp does on set also runs with the new phone.
        MyApp.getInstance().getUserInfo().setPhone(phone);
        MyApp.getInstance().setUserInfo(MyApp.getInstance().getUserInfo());
    }

    @Override
    public Class getBindPhoneActivity() {
        return BindPhoneStep1Activity.class;
    }

    @Override
    public Class getCheckOldPhoneActivity() {
        return CheckBindPhoneActivity.class;
    }
}
