package com.cn.quanerel.bean;

/**
 * The free-record counts left and allowed, as the record save answer carries them.
 */
public class LimitInfo {
    private int remainCount;
    private int limitCount;

    public LimitInfo(int remainCount, int limitCount) {
        this.remainCount = remainCount;
        this.limitCount = limitCount;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public int getLimitCount() {
        return limitCount;
    }
}
