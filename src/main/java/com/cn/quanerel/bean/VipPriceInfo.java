/*
 * Describes one purchasable price item and whether it is the selected one. Most fields are only
 * read, while fpId, fpPrice, fpSubject and the isCheck flag can be set. hasDeleteLine,
 * hasWechatPay and hasAliPay turn stored fields into display and payment choices.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

/**
 * A price item of the VIP page, handed to the pay screen as its extra.
 */
public class VipPriceInfo implements Serializable {
    private String fpId;
    private String fpName;
    private String fpPrice;
    /**
     * 划线价，为空时不显示
     */
    private String fpOriginalPrice;
    private String fpSubject;
    /**
     * SILVER_MEMBER、GOLD_MEMBER
     */
    private String fpTag;
    private String notes;
    private boolean isSubscription;
    /**
     * A price that names no method (the points page's) offers both
     */
    private boolean isWechatPay = true;
    /**
     * Defaults to true like isWechatPay, so hasAliPay reports true unless the loaded data sets it
     * false.
     */
    private boolean isAliPay = true;
    /**
     * Selection state held on the item itself, false until setCheck is called.
     */
    private boolean isCheck;

    public String getFpId() {
        return fpId;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    public String getFpName() {
        return fpName;
    }

    public String getFpPrice() {
        return fpPrice;
    }

    public void setFpPrice(String fpPrice) {
        this.fpPrice = fpPrice;
    }

    public String getFpOriginalPrice() {
        return fpOriginalPrice;
    }

    public String getFpSubject() {
        return fpSubject;
    }

    public void setFpSubject(String fpSubject) {
        this.fpSubject = fpSubject;
    }

    public String getFpTag() {
        return fpTag;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * True only for a non-null, non-empty crossed-out price, so both null and "" hide it while
     * "99" shows it.
     */
    public boolean hasDeleteLine() {
        return fpOriginalPrice != null && fpOriginalPrice.length() > 0;
    }

    public boolean hasWechatPay() {
        return isWechatPay;
    }

    public boolean hasAliPay() {
        return isAliPay;
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
