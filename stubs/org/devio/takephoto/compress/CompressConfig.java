/*
 * Stand-in for TakePhoto's CompressConfig, written from this project's calls: how a taken picture
 * is compressed, here always by the LubanOptions.
 */
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

import java.io.Serializable;

public class CompressConfig implements Serializable {

    private final LubanOptions lubanOptions;
    private boolean enablePixelCompress = true;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }

    /**
     * Off: the picture keeps its size in pixels, whatever the options say.
     */
    public void enablePixelCompress(boolean enabled) {
        this.enablePixelCompress = enabled;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }
}
