package com.cn.quanerel.baby.bean;

/**
 * A suggested milestone title. toString gives the title: the label list shows and copies it.
 */
public class RecommendBigEventInfo {
    private String betName;

    public String getBetName() {
        return betName;
    }

    @Override
    public String toString() {
        return betName;
    }
}
