package com.cn.quanerel.userinfo.bean;

import java.io.Serializable;

/**
 * The phones of a bind or change-phone flow, handed from step 1 to step 2; oldPhone is null when
 * binding a first phone.
 */
public class BindPhoneConditionInfo implements Serializable {
    private String oldPhone;
    private String newPhone;

    public BindPhoneConditionInfo(String newPhone) {
        this.newPhone = newPhone;
    }

    public BindPhoneConditionInfo(String oldPhone, String newPhone) {
        this.oldPhone = oldPhone;
        this.newPhone = newPhone;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public String getNewPhone() {
        return newPhone;
    }
}
