/*
 * One ingredient name and amount, taken from the JSON array in FoodInfo.recipesMaterial.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

/**
 * 菜谱原料内容
 */
public class FoodIngredientsInfo implements Serializable {
    private String foodName;
    private String foodValue;

    public String getFoodName() {
        return foodName;
    }

    public String getFoodValue() {
        return foodValue;
    }
}
