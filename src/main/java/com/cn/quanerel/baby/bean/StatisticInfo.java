/*
 * Holds aggregate figures for one record type at one point in time. These are the maximum,
 * minimum, average and sum of the quantity, and the record count. The target time is the inherited
 * recordTargetTime. Two getters reinterpret it between the device's current time zone and China
 * time through Util. The class only stores values filled in by callers; it computes none of the
 * statistics itself. It also carries a View.OnClickListener, so an instance can drive a clickable
 * row in a horizontal detail layout.
 */
package com.cn.quanerel.baby.bean;

import android.view.View;

import com.cn.quanerel.baby.util.Util;

import java.util.Date;

/**
 * Module：统计实体类
 */
public class StatisticInfo extends BaseRecordInfo {
    /**
     * 横向明细布局点击事件
     */
    private View.OnClickListener onClickListener;
    /**
     * 宝宝id
     */
    private String recordBabyId;
    /**
     * 最大数量
     */
    private double recordMaxNumber;
    /**
     * 最小数量
     */
    private double recordMinNumber;
    /**
     * 平均数量
     */
    private double recordAvgNumber;
    /**
     * 总数量
     */
    private double recordSumNumber;
    /**
     * 记录的类型id
     */
    private int recordTypeId;
    /**
     * 记录条数
     */
    private int recordCount;
    /**
     * Set and read only through setFixFeed and isFixFeed; no other code in this class uses it.
     */
    private boolean isFixFeed;

    public StatisticInfo() {
    }

    /**
     * Sets only the inherited timestamp. The numeric totals start at 0 and the listener at null
     * until the setters run.
     */
    public StatisticInfo(long recordTargetTime) {
        this.recordTargetTime = recordTargetTime;

    }

    /**
     * Treats the stored timestamp as the current zone's value and converts it to a China-zone
     * Date. getDateRecordTargetTimeCurrentTimeZone does the reverse.
     */
    public Date getDateRecordTargetTimeCNTimeZone() {
        return Util.currentTimestampToChinaDate(recordTargetTime);
    }

    public Date getDateRecordTargetTimeCurrentTimeZone() {
        return Util.chinaTimestampToCurrentDate(recordTargetTime);
    }

    /**
     * The listener is a live view callback held by a data object, so it is valid only while the
     * owning screen exists.
     */
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public double getRecordAvgNumber() {
        return recordAvgNumber;
    }

    public String getRecordBabyId() {
        return recordBabyId;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public double getRecordMaxNumber() {
        return recordMaxNumber;
    }

    public double getRecordMinNumber() {
        return recordMinNumber;
    }

    public double getRecordSumNumber() {
        return recordSumNumber;
    }

    public long getRecordTargetTime() {
        return recordTargetTime;
    }

    public int getRecordTypeId() {
        return recordTypeId;
    }

    public boolean isFixFeed() {
        return isFixFeed;
    }

    public void setFixFeed(boolean fixFeed) {
        isFixFeed = fixFeed;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setRecordAvgNumber(double recordAvgNumber) {
        this.recordAvgNumber = recordAvgNumber;
    }

    public void setRecordBabyId(String recordBabyId) {
        this.recordBabyId = recordBabyId;
    }


    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setRecordMaxNumber(double recordMaxNumber) {
        this.recordMaxNumber = recordMaxNumber;
    }

    public void setRecordMinNumber(double recordMinNumber) {
        this.recordMinNumber = recordMinNumber;
    }

    public void setRecordSumNumber(double recordSumNumber) {
        this.recordSumNumber = recordSumNumber;
    }


    public void setRecordTargetTime(long recordTargetTime) {
        this.recordTargetTime = recordTargetTime;
    }

    public void setRecordTypeId(int recordTypeId) {
        this.recordTypeId = recordTypeId;
    }

    /**
     * Prints the same timestamp twice, once formatted by getDataDateAll (labelled China) and once
     * by getShowDateAll (labelled local). Only the average and count are included from the
     * figures.
     */
    @Override
    public String toString() {
        return "StatisticInfo{" +
                "recordAvgNumber=" + recordAvgNumber +
                ", 时间中国=" + Util.getDataDateAll(new Date(recordTargetTime)) +
                ", 时间当地=" + Util.getShowDateAll(new Date(recordTargetTime)) +
                ", recordCount=" + recordCount +
                '}';
    }
}
