/*
 * Recipe summary in which the ingredients and the tags arrive as JSON array strings,
 * recipesMaterial and recipesTypeTag. Each string is parsed with Gson into a typed list on first
 * request and kept in a cache field, so repeated reads cost no further parsing.
 */
package com.cn.quanerel.baby.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class FoodInfo implements Serializable {
    /**
     * recipesCoverImageUrl :
     * recipesId : 1
     * recipesIntroduction :
     * recipesMaterial : [{"foodName":"鸡肉","foodValue":"100g"},{"foodName":"胡萝卜","foodValue":"1根"},{"foodName":"盐","foodValue":"适量"}]
     * recipesName : 菜谱
     * recipesTypeId : 1
     * recipesTypeName :
     * recipesTypeTag : [{"recipesTypeId":"1","recipesTypeName":"宝宝都爱吃"},{"recipesTypeId":"2","recipesTypeName":"中式"}]
     */

    private String recipesCoverImageUrl;
    private String recipesId;
    private String recipesIntroduction;
    private String recipesMaterial;
    private String recipesName;
    private String recipesTypeId;
    private String recipesTypeName;
    private String recipesTypeTag;
    /**
     * Caches are null until their getter first runs.
     */
    private List<FoodIngredientsInfo> foodIngredientsInfoList;
    private List<FoodTagInfo> foodTagInfoList;

    /**
     * Parses recipesMaterial on first call, so a two-element array gives a two-item list. A null
     * string makes Gson return null, which leaves the cache empty so the next call parses again.
     * Malformed JSON makes Gson throw out of this method, because nothing here catches it.
     */
    public List<FoodIngredientsInfo> getFoodIngredientsInfoList() {
        if (foodIngredientsInfoList == null) {
            foodIngredientsInfoList = new Gson().fromJson(recipesMaterial, new TypeToken<List<FoodIngredientsInfo>>() {
            }.getType());
        }
        return foodIngredientsInfoList;
    }

    /**
     * Same lazy parse as the ingredient list, but over recipesTypeTag into FoodTagInfo items.
     */
    public List<FoodTagInfo> getFoodTagList() {
        if (foodTagInfoList == null) {
            foodTagInfoList = new Gson().fromJson(recipesTypeTag, new TypeToken<List<FoodTagInfo>>() {
            }.getType());
        }
        return foodTagInfoList;
    }

    /**
     * Appends the literal suffix "!width300" to the stored address on every call.
     */
    public String getRecipesCoverImageUrl() {
        return recipesCoverImageUrl + "!width300";
    }

    public String getRecipesId() {
        return recipesId;
    }

    public String getRecipesIntroduction() {
        return recipesIntroduction;
    }

    public String getRecipesName() {
        return recipesName;
    }

    public String getRecipesTypeId() {
        return recipesTypeId;
    }

    public String getRecipesTypeName() {
        return recipesTypeName;
    }

    public String getRecipesTypeTag() {
        return recipesTypeTag;
    }

    /**
     * Replaces only the string. Once getFoodTagList has parsed a list, that cached list is kept as
     * it is.
     */
    public void setRecipesTypeTag(String recipesTypeTag) {
        this.recipesTypeTag = recipesTypeTag;
    }
}
