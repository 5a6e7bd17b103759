/*
 * Push setting for an appName and apcType; only isClose has a setter, so it can be flipped while
 * the other two fields stay as read.
 */
package com.cn.quanerel.bean;

public class PushConfigInfo {
    private String appName;
    private String apcType;
    private boolean isClose;

    public String getAppName() {
        return appName;
    }

    public String getApcType() {
        return apcType;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setIsClose(boolean isClose) {
        this.isClose = isClose;
    }
}
