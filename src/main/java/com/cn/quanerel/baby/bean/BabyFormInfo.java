package com.cn.quanerel.baby.bean;

/**
 * A row of the body size table: the age and its usual weight and height, in the order the
 * table's XML attributes give them.
 */
public class BabyFormInfo {
    private String age;
    private String weight;
    private String stature;

    public BabyFormInfo(String age, String weight, String stature) {
        this.age = age;
        this.weight = weight;
        this.stature = stature;
    }

    public String getAge() {
        return age;
    }

    public String getWeight() {
        return weight;
    }

    public String getStature() {
        return stature;
    }
}
