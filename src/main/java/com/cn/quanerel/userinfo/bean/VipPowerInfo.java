package com.cn.quanerel.userinfo.bean;

/**
 * A VIP privilege shown on the purchase page, with the text its alert explains it with.
 */
public class VipPowerInfo {
    private String powerName;
    private String powerDesc;

    public String getPowerName() {
        return powerName;
    }

    public String getPowerDesc() {
        return powerDesc;
    }
}
