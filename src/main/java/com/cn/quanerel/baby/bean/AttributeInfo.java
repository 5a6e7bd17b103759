package com.cn.quanerel.baby.bean;

/**
 * One attribute of a record, such as 乳房 = 左侧; a record keeps its list as JSON text in
 * recordAttributeText.
 */
public class AttributeInfo {
    private String name;
    private String value;

    public AttributeInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
