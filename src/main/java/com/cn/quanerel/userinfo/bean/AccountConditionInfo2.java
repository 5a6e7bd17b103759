package com.cn.quanerel.userinfo.bean;

import com.cn.quanerel.bean.VipInfo;

import java.util.List;

/**
 * What the account holds before cancellation: its membership and the platforms it signs in
 * with (PHONE, WECHAT, WECHAT_2, ALIPAY).
 */
public class AccountConditionInfo2 {
    private VipInfo logicMember;
    private List<String> platformList;

    public VipInfo getLogicMember() {
        return logicMember;
    }

    public boolean isWeChat2Platform() {
        return hasPlatform("WECHAT_2");
    }

    public boolean isWeChatPlatform() {
        return hasPlatform("WECHAT");
    }

    public boolean isAlipayPlatform() {
        return hasPlatform("ALIPAY");
    }

    public boolean isPhonePlatform() {
        return hasPlatform("PHONE");
    }

    private boolean hasPlatform(String platform) {
        return platformList != null && platformList.contains(platform);
    }
}
