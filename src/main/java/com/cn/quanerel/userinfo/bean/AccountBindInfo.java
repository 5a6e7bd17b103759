package com.cn.quanerel.userinfo.bean;

/**
 * One sign-in platform of the account: whether it is bound, and the bound name (the phone for
 * PHONE).
 */
public class AccountBindInfo {
    private String boundName;
    private boolean bound;

    public AccountBindInfo(boolean bound) {
        this.bound = bound;
    }

    public AccountBindInfo(String boundName, boolean bound) {
        this.boundName = boundName;
        this.bound = bound;
    }

    public String getBoundName() {
        return boundName;
    }

    public boolean isBound() {
        return bound;
    }
}
