package com.cn.quanerel.bean;

import java.io.Serializable;

/**
 * One membership of the user: memberType GOLD_MEMBER or SILVER_MEMBER, times in milliseconds.
 */
public class VipInfo implements Serializable {
    private String memberType;
    private long memberValidityTime;
    private long memberUpdateTime;

    public String getMemberType() {
        return memberType;
    }

    public long getMemberValidityTime() {
        return memberValidityTime;
    }

    public long getMemberUpdateTime() {
        return memberUpdateTime;
    }
}
