/*
 * Second step of changing the bound phone number. It supplies the dark back arrow, the status-bar
 * style and the current user's id, and copies a successfully saved number into the app-wide user
 * info.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.userinfo.activity.SZChangeBindPhoneStep2Activity;

public class ChangePhoneStep2Activity extends SZChangeBindPhoneStep2Activity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow_dark;
    }

    @Override
    public String getUserId() {
        return MyApp.getInstance().getUserInfo().getId();
    }

    @Override
    public void onPhoneSaveSuccess(String newPhone) {
        MyApp.getInstance().getUserInfo().setPhone(newPhone);
        // Hands the same, now-updated object back to setUserInfo so that whatever the setter does
        // on assignment also runs.
        MyApp.getInstance().setUserInfo(MyApp.getInstance().getUserInfo());
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
    }
}
