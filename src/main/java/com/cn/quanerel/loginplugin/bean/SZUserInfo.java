/*
 * User data read by Gson from the token exchange answer in SZLoginPhoneActivity.dealToken. id and
 * token have only getters, while nickname, avatar and phone have setters, so they can be changed
 * on an existing object without a new answer.
 */
package com.cn.quanerel.loginplugin.bean;

import java.io.Serializable;

/**
 * The signed-in user as the token answer gives it; token goes on every request.
 */
public class SZUserInfo implements Serializable {
    private String id;
    private String nickname;
    private String avatar;
    private String phone;
    private String token;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }
}
