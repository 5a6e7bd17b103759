package com.cn.quanerel.bean;

import android.app.Activity;

import java.io.Serializable;

/**
 * A banner or float material: an image and what a click does (action WEB_VIEW, PAGE or
 * MINI_PROGRAM, with its target).
 */
public class MaterialsInfo implements Serializable {
    private String imageURL;
    private String action;
    private String target;
    private MiniProgramInfo miniProgramInfo;

    public String getImage() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public MiniProgramInfo getMiniProgramInfo() {
        return miniProgramInfo;
    }

    /**
     * Returns true when the material handled the click itself. A material without an action has
     * nothing to open, so the click ends here; every action is left to the caller.
     */
    public boolean onClick(Activity activity) {
        return action == null;
    }
}
