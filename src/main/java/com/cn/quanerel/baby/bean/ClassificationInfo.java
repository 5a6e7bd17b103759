/*
 * A second-level category made of an id and a name, read through getId and getName. toString
 * prints both fields.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

/**
 * 分类
 */
public class ClassificationInfo implements Serializable {
    /**
     * 二级分类id
     */
    private String subTypeId;
    /**
     * 二级分类名称
     */
    private String subTypeName;

    public String getId() {
        return subTypeId;
    }

    public String getName() {
        return subTypeName;
    }

    @Override
    public String toString() {
        return "KnowledgeTypeInfo{" +
                "subTypeId='" + subTypeId + '\'' +
                ", subTypeName='" + subTypeName + '\'' +
                '}';
    }
}
