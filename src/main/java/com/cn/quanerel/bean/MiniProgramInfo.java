/*
 * Read-only holder of a mini program's original id and page path, the two values
 * ShareWeChat.openMiniProgram takes.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class MiniProgramInfo implements Serializable {
    private String originalId;
    private String path;

    public String getOriginalId() {
        return originalId;
    }

    public String getPath() {
        return path;
    }
}
