package com.cn.quanerel.bean;

/**
 * Answer of a record save: the saved records (fresh) and the free-record counts.
 */
public class LimitRecordResult<T> {
    private T fresh;
    private int remainCount;
    private int limitCount;

    public T getFresh() {
        return fresh;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public int getLimitCount() {
        return limitCount;
    }
}
