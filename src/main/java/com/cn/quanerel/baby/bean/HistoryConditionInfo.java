/*
 * Filter for the history view that pairs a baby with a record type. Both are set once in the
 * constructor and have no setters.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

/**
 * 历史记录筛选条件
 */
public class HistoryConditionInfo implements Serializable {
    /**
     * Boxed Integer, so it can hold null, unlike an int.
     */
    private Integer type;
    private BabyInfo babyInfo;

    /**
     * The argument order is baby, then type.
     */
    public HistoryConditionInfo(BabyInfo babyInfo, Integer type) {
        this.babyInfo = babyInfo;
        this.type = type;
    }

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public String toString() {
        return "HistoryConditionInfo{" +
                "babyInfo=" + babyInfo +
                ", type=" + type +
                '}';
    }
}
