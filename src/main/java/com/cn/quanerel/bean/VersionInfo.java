package com.cn.quanerel.bean;

/**
 * isLastVersion is true when a newer version than the asking one exists.
 */
public class VersionInfo {
    private boolean isLastVersion;

    public boolean isLastVersion() {
        return isLastVersion;
    }
}
