/*
 * Stores a timer's start time in milliseconds and an int timer type. The class implements
 * Serializable, and its values are set through the constructor or plain setters.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

/**
 * Module：计时器实体类
 */
public class TimerInfo implements Serializable {
    /**
     * 计时开始时间
     */
    private long startTime;
    /**
     * 计时器类型
     */
    private int type;

    /**
     * Both values are taken as given; the constructor does not check the start time or type.
     */
    public TimerInfo(long startTime, int type) {
        this.startTime = startTime;
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TimerInfo{" +
                "startTime=" + startTime +
                ", type=" + type +
                '}';
    }
}
