/*
 * Picks PayManager's channel; anything but ALIPAY takes the WeChat path.
 */
package com.cn.quanerel.loginplugin.common.socialized.pay;

/**
 * 支付方式
 */
public enum PayType {
    ALIPAY,
    WECHAT
}
