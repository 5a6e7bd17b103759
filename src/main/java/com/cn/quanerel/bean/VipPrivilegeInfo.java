package com.cn.quanerel.bean;

/**
 * A row of the VIP privilege table: the member type it belongs to, its name, and either a value
 * text or an icon.
 */
public class VipPrivilegeInfo {
    private String memberType;
    private String name;
    private String valueText;
    private int iconRes;

    public VipPrivilegeInfo(String memberType, String name, String valueText) {
        this.memberType = memberType;
        this.name = name;
        this.valueText = valueText;
    }

    public VipPrivilegeInfo(String memberType, String name, int iconRes) {
        this.memberType = memberType;
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getName() {
        return name;
    }

    public String getValueText() {
        return valueText;
    }

    public int getIconRes() {
        return iconRes;
    }
}
