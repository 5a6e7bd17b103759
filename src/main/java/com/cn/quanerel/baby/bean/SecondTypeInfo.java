/*
 * Groups a list of ClassificationInfo entries under a parent category id and name. The two parent
 * setters return this so they can be chained. The list setter returns void.
 */
package com.cn.quanerel.baby.bean;

import java.util.List;

/**
 * Module：二级分类实体类
 */
public class SecondTypeInfo {
    /**
     * 父分类id
     */
    private String fatherId;
    /**
     * 父分类名称
     */
    private String fatherName;
    /**
     * 分类实体类集合
     */
    private List<ClassificationInfo> classificationInfoList;

    public List<ClassificationInfo> getClassificationInfoList() {
        return classificationInfoList;
    }

    public String getFatherId() {
        return fatherId;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setClassificationInfoList(List<ClassificationInfo> classificationInfoList) {
        this.classificationInfoList = classificationInfoList;
    }

    /**
     * Returns this for chaining, for example setFatherId(id).setFatherName(name).
     */
    public SecondTypeInfo setFatherId(String fatherId) {
        this.fatherId = fatherId;
        return this;
    }

    public SecondTypeInfo setFatherName(String fatherName) {
        this.fatherName = fatherName;
        return this;
    }

    /**
     * The output is labelled KnowledgeSecondTypeInfo, and the list is printed under the key
     * knowledgeTypeInfoList.
     */
    @Override
    public String toString() {
        return "KnowledgeSecondTypeInfo{" +
                "fatherId='" + fatherId + '\'' +
                ", fatherName='" + fatherName + '\'' +
                ", knowledgeTypeInfoList=" + classificationInfoList +
                '}';
    }
}
