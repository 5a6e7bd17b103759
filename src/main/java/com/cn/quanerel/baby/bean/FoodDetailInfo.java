/*
 * Detail for one recipe that bundles the FoodInfo summary, the ordered step list, a share address
 * and a collection flag. setCollection is the only mutator, so a caller can change the favourite
 * state after loading without rebuilding the object.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;
import java.util.List;

public class FoodDetailInfo implements Serializable {


    /**
     * logicRecipes : {"recipesCoverImageUrl":"","recipesId":"1","recipesIntroduction":"","recipesMaterial":"[{\"foodName\":\"鸡肉\",\"foodValue\":\"100g\"},{\"foodName\":\"胡萝卜\",\"foodValue\":\"1根\"},{\"foodName\":\"盐\",\"foodValue\":\"适量\"}]","recipesName":"菜谱","recipesTypeId":"1","recipesTypeName":"","recipesTypeTag":"[{\"recipesTypeId\":\"1\",\"recipesTypeName\":\"宝宝都爱吃\"},{\"recipesTypeId\":\"2\",\"recipesTypeName\":\"中式\"}]"}
     * logicRecipesSteps : [{"rsId":"1","rsImageUrl":"","rsNo":1,"rsRecipesId":"1","rsTitle":"步骤1"},{"rsId":"2","rsImageUrl":"","rsNo":2,"rsRecipesId":"1","rsTitle":"步骤2"}]
     * shareUrl : 分享地址
     */

    private FoodInfo logicRecipes;
    private String shareUrl;
    private List<FoodStepInfo> logicRecipesSteps;
    /**
     * 是否已收藏
     */
    private boolean isCollection;

    public FoodInfo getLogicRecipes() {
        return logicRecipes;
    }

    public List<FoodStepInfo> getLogicRecipesSteps() {
        return logicRecipesSteps;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isCollection() {
        return isCollection;
    }

    /**
     * Changes only this local flag and sends nothing anywhere.
     */
    public void setCollection(boolean collection) {
        isCollection = collection;
    }
}
