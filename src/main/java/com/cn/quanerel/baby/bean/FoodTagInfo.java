/*
 * One recipe tag id and name, parsed from the JSON array in FoodInfo.recipesTypeTag.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

/**
 * 菜谱标签
 */
public class FoodTagInfo implements Serializable {

    /**
     * recipesTypeId : 1
     * recipesTypeName : 宝宝都爱吃
     */

    private String recipesTypeId;
    private String recipesTypeName;

    public String getRecipesTypeId() {
        return recipesTypeId;
    }

    public String getRecipesTypeName() {
        return recipesTypeName;
    }
}
