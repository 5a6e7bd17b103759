/*
 * Supplies the shared user-profile screen with the logged-in user's avatar, nickname and id from
 * the MyApp singleton, and writes edits back into that same cached user object.
 */
package com.cn.quanerel.baby.activity;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.activity.SZUserInfoActivity;
import com.cn.quanerel.util.SZUtil;

public class UserInfoActivity extends SZUserInfoActivity {
    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back_arrow;
    }

    @Override
    public int getAvatarPlaceHolder() {
        return R.mipmap.ic_user_avatar_default;
    }

    @Override
    public String getAvatar() {
        return MyApp.getInstance().getUserInfo().getAvatar();
    }

    @Override
    public String getNickname() {
        return MyApp.getInstance().getUserInfo().getNickname();
    }

    @Override
    public String getUserId() {
        return MyApp.getInstance().getUserInfo().getId();
    }

    @Override
    public void onModifyAvatar(String avatar) {
        // The cached object is changed in place and then passed back to setUserInfo, so whatever
        // that setter does with the user runs after the change.
        MyApp.getInstance().getUserInfo().setAvatar(avatar);
        MyApp.getInstance().setUserInfo(MyApp.getInstance().getUserInfo());
    }

    @Override
    public void onModifyNickname(String nickname) {
        MyApp.getInstance().getUserInfo().setNickname(nickname);
        MyApp.getInstance().setUserInfo(MyApp.getInstance().getUserInfo());
    }

    @Override
    public String getAvatarUrlByObjName(String fileName) {
        return SZUtil.getUserCenterAvatarUrl(fileName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Util.judgeDarkMode runs on every resume, not only at creation, so it also sees a setting
        // changed while the screen was hidden.
        Util.judgeDarkMode(this);
    }

    @Override
    public void onChildViewCreatedPre() {
        setStatusBarTextColorStyleBelowBar(true);
    }

}
