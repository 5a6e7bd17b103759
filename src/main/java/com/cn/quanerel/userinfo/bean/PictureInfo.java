package com.cn.quanerel.userinfo.bean;

/**
 * An uploaded picture: its URL and size, kept as a JSON list in records and milestones.
 */
public class PictureInfo {
    private String compressUrl;
    private int width;
    private int height;

    public PictureInfo(String compressUrl, int width, int height) {
        this.compressUrl = compressUrl;
        this.width = width;
        this.height = height;
    }

    public String getCompressUrl() {
        return compressUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
