/*
 * Holds the image address of one big-event icon. The getter and setter work on the single field,
 * and toString prints it.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

public class BigEventIconInfo implements Serializable {
    /**
     * 图片地址
     */
    private String beiImageUrl;

    public String getImageUrl() {
        return beiImageUrl;
    }

    public void setImageUrl(String beiImageUrl) {
        this.beiImageUrl = beiImageUrl;
    }

    @Override
    public String toString() {
        return "BigEventIconInfo{" +
                "beiImageUrl='" + beiImageUrl + '\'' +
                '}';
    }
}
