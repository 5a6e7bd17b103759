/*
 * Serializable value holder for one payment agreement record: its type, period type and length,
 * signed price, agreement number, ID, sign time and a nested fixed-price block. Callers read it
 * only through getters, since no setters or constructors are declared. getFpName and getMemberType
 * reach into the nested FixedPriceData and return null when that block is absent, so callers need
 * no null check of their own. The nested block is an inner class, so it is serialized along with
 * the record.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class ActivelyPaymentInfo implements Serializable{
    /**
     类型
     * */
    private String appaType;
    /**
     周期类型
     * */
    private String appaPaymentPeriodType;
    /**
     周期
     * */
    private int appaPaymentPeriod;
    /**
     签署价格；
     * */
    private double appaPaymentPrice;
    /**
     签署类型：
     * */
    private FixedPriceData appaFixedPriceData;
    /**
     三方协议号
     * */
    private String appaTripartiteAgreementNo;

    /**
     * Returns the nested block itself, which may be null; the two convenience getters below guard
     * that case.
     */
    public FixedPriceData getAppaFixedPriceData() {
        return appaFixedPriceData;
    }

    public String getAppaId() {
        return appaId;
    }

    /**
     ID
     * */
    private String appaId;

    public int getAppaPaymentPeriod() {
        return appaPaymentPeriod;
    }

    public String getAppaPaymentPeriodType() {
        return appaPaymentPeriodType;
    }

    public double getAppaPaymentPrice() {
        return appaPaymentPrice;
    }

    public long getAppaSignTime() {
        return appaSignTime;
    }

    public String getAppaTripartiteAgreementNo() {
        return appaTripartiteAgreementNo;
    }

    public String getAppaType() {
        return appaType;
    }

    /**
     * Null-guarded shortcut: when appaFixedPriceData is null this returns null instead of throwing
     * NullPointerException.
     */
    public String getFpName(){
        return appaFixedPriceData!=null?appaFixedPriceData.getFpName():null;
    }
    /**
     * The member type is not a separate field; it is the nested block's fpTag, or null when there
     * is no block.
     */
    public String getMemberType(){
        return appaFixedPriceData!=null?appaFixedPriceData.getFpTag():null;
    }

    /**
     * Non-static inner class, so each instance carries an implicit reference to its enclosing
     * ActivelyPaymentInfo; both must be Serializable for the record to serialize.
     */
    class FixedPriceData implements Serializable{
        private String fpTag;//会员标签

        public String getFpTag() {
            return fpTag;
        }

        public String getFpName() {
            return fpName;
        }
        private String fpName;//名称

        @Override
        public String toString() {
            return "FixedPriceData{" +
                    "fpTag='" + fpTag + '\'' +
                    ", fpName='" + fpName + '\'' +
                    '}';
        }
    }

    /**
     签署时间：
     * */
    private long appaSignTime;

    /**
     * The nested block is printed through its own toString, or as "null" when absent.
     */
    @Override
    public String toString() {
        return "ActivelyPaymentInfo{" +
                "appaType='" + appaType + '\'' +
                ", appaPaymentPeriodType='" + appaPaymentPeriodType + '\'' +
                ", appaPaymentPeriod=" + appaPaymentPeriod +
                ", appaPaymentPrice=" + appaPaymentPrice +
                ", appaFixedPriceData=" + appaFixedPriceData +
                ", appaTripartiteAgreementNo='" + appaTripartiteAgreementNo + '\'' +
                ", appaId='" + appaId + '\'' +
                '}';
    }
}
