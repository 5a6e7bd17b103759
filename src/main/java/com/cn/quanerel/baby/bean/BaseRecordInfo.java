/*
 * Base type for records that carry a target time in epoch milliseconds and a list-position marker.
 * The marker defaults to CENTER.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

/**
 * 记录信息
 */
public class BaseRecordInfo implements Serializable {
    /**
     * Position markers 1 to 4. setPosition accepts any int without checking it.
     */
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int SINGLE = 3;
    /**
     * 居中
     */
    public static final int CENTER = 4;
    /**
     * 记录时间
     */
    protected long recordTargetTime;
    /**
     * TOP,BOTTOM,SINGLE,CENTER
     */
    private int position = CENTER;

    /**
     * TOP,BOTTOM,SINGLE,CENTER
     */
    public int getPosition() {
        return position;
    }

    public long getRecordTargetTimeLong() {
        return recordTargetTime;
    }

    /**
     * TOP,BOTTOM,SINGLE,CENTER
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
