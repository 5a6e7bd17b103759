/*
 * Stand-in for TakePhoto's LubanOptions (in the variant this project calls, with a maximum pixel
 * size and switches for the two kinds of compression): the limits a compressed picture keeps to.
 */
package org.devio.takephoto.model;

import java.io.Serializable;

public class LubanOptions implements Serializable {

    private int maxSize;
    private int maxPixel;
    private boolean enableQualityCompress = true;
    private boolean enablePixelCompress = true;

    private LubanOptions() {
    }

    /**
     * The largest file, in bytes; 0 for no limit.
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * The longest side, in pixels; 0 for no limit.
     */
    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public void setEnableQualityCompress(boolean enabled) {
        this.enableQualityCompress = enabled;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public void setEnablePixelCompress(boolean enabled) {
        this.enablePixelCompress = enabled;
    }

    public static class Builder {

        private final LubanOptions options = new LubanOptions();

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            options.maxPixel = maxPixel;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
