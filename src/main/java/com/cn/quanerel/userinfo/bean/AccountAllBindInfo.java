/*
 * Holds the bind state of phone, WeChat and WeChat 2 under field names written as the server keys.
 * Each isBind check treats a null entry as unbound, so it returns true only when the entry exists
 * and reports bound.
 */
package com.cn.quanerel.userinfo.bean;

/**
 * The account's platforms, keyed as the server names them; a missing key is not bound.
 */
public class AccountAllBindInfo {
    private AccountBindInfo PHONE;
    private AccountBindInfo WECHAT;
    private AccountBindInfo WECHAT_2;

    public boolean isBindPhone() {
        return PHONE != null && PHONE.isBound();
    }

    public boolean isBindWeChat() {
        return WECHAT != null && WECHAT.isBound();
    }

    public boolean isBindWeChat2() {
        return WECHAT_2 != null && WECHAT_2.isBound();
    }

    public AccountBindInfo getPHONE() {
        // This is null when no PHONE entry was set.
        return PHONE;
    }

    public void setPHONE(AccountBindInfo PHONE) {
        this.PHONE = PHONE;
    }

    public void setWECHAT(AccountBindInfo WECHAT) {
        this.WECHAT = WECHAT;
    }

    public void setWECHAT_2(AccountBindInfo WECHAT_2) {
        this.WECHAT_2 = WECHAT_2;
    }
}
