/*
 * A first-level category with its id, name and list of ClassificationInfo subcategories.
 * getSubType returns the stored list reference, which is null if it was never filled.
 */
package com.cn.quanerel.baby.bean;

import java.util.List;

/**
 * 一级分类信息
 */
public class FirstTypeInfo {
    /**
     * 一级分类id
     */
    private String fatherTypeId;
    /**
     * 一级分类名称
     */
    private String fatherTypeName;
    /**
     * 二级分类集合
     */
    private List<ClassificationInfo> subType;


    public String getFatherTypeId() {
        return fatherTypeId;
    }

    public String getFatherTypeName() {
        return fatherTypeName;
    }

    public List<ClassificationInfo> getSubType() {
        return subType;
    }
}
