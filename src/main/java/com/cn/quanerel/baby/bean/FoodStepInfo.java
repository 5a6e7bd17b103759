/*
 * One recipe step holding an id, an image address, a step number, the owning recipe's id and a
 * title, exposed read-only.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

/**
 * 菜谱步骤内容
 */
public class FoodStepInfo implements Serializable {

    /**
     * rsId : 1
     * rsImageUrl :
     * rsNo : 1
     * rsRecipesId : 1
     * rsTitle : 步骤1
     */

    private String rsId;
    private String rsImageUrl;
    /**
     * Step number. It stays 0 when it is absent from the data.
     */
    private int rsNo;
    private String rsRecipesId;
    private String rsTitle;

    public String getRsId() {
        return rsId;
    }

    public String getRsImageUrl() {
        return rsImageUrl;
    }

    public int getRsNo() {
        return rsNo;
    }

    public String getRsRecipesId() {
        return rsRecipesId;
    }

    public String getRsTitle() {
        return rsTitle;
    }
}
