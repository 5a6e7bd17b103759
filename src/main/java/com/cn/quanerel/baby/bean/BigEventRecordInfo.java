/*
 * A big-event record with title, note, target time, owner and images. beImageUrl holds a JSON
 * array of pictures that getRecordPictureInfoList parses with Gson on first use and caches until
 * setBeImageUrl or setBeTypeImageUrl clears the cache. The status field stores the expand or
 * collapse state that ExpandableStatusFix callers read and write.
 */
package com.cn.quanerel.baby.bean;

import android.text.TextUtils;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZDateUtil;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 大事件
 */
public class BigEventRecordInfo implements Serializable, ExpandableStatusFix {

    /**
     * babyAge : null
     * beBabyId : {"$ref":"beRecordBabyInfos"}
     * beId : 邮件1
     * beImageUrl : 邮件1
     * beNote : 邮件1
     * beOwnerId : 邮件1
     * beOwnerUserConsumer : {"consumerAvatarUrl":"邮件1","consumerId":"邮件1","consumerNickName":"邮件1"}
     * beShareUrl : null
     * beTargetTime : 1591761464704
     * beTitle : 邮件1
     * beTypeImageUrl : 邮件1
     */

    private String beBabyAge;
    private String beBabyId;
    private String beId;
    /**
     * 图片地址
     */
    private String beImageUrl;
    /**
     * 备注
     */
    private String beNote;
    private String beOwnerId;
    private String beShareUrl;
    /**
     * 发生时间
     */
    private long beTargetTime;
    /**
     * 名称
     */
    private String beTitle;
    private String beTypeImageUrl;
    /**
     * May be null, and getOwnerNickname guards against that.
     */
    private OwnerInfo beOwnerUserConsumer;
    /**
     * Expand state of the note text, kept only through the ExpandableStatusFix methods.
     */
    private StatusType status;

    /**
     * Measures age from the birthday of the baby currently held by MyApp up to this event's target
     * time. beBabyId is not used here.
     */
    public String getBabyAge() {
        return Util.getAge(MyApp.getInstance().getBabyInfo().getBabyBirthday(), beTargetTime);
    }

    public String getBeBabyId() {
        return beBabyId;
    }

    public String getBeId() {
        return beId;
    }

    public String getBeImageUrl() {
        return beImageUrl;
    }

    public String getBeNote() {
        return beNote;
    }

    public String getBeOwnerId() {
        return beOwnerId;
    }

    public String getBeShareUrl() {
        return beShareUrl;
    }

    public long getBeTargetTime() {
        return beTargetTime;
    }

    public String getBeTitle() {
        return beTitle;
    }

    public String getBeTypeImageUrl() {
        return beTypeImageUrl;
    }

    /**
     * Returns an empty string instead of null when no owner is set, so callers can display the
     * value directly.
     */
    public String getOwnerNickname() {
        return beOwnerUserConsumer != null ? beOwnerUserConsumer.getConsumerNickName() : "";
    }

    public OwnerInfo getOwnerUser() {
        return beOwnerUserConsumer;
    }

    /**
     * Parsed cache of beImageUrl. It is null until the first successful parse.
     */
    private List<PictureInfo> recordPictureInfoList;

    /**
     * Returns null for a null or empty beImageUrl. Otherwise it parses once and reuses the list,
     * so a two-element JSON array gives a two-item list on every later call. On a parse failure
     * the cache stays null, so the next call tries again.
     */
    public List<PictureInfo> getRecordPictureInfoList() {
        if (TextUtils.isEmpty(beImageUrl)) {
            return null;
        }
        try {
            if (recordPictureInfoList == null) {
                // The anonymous TypeToken subclass keeps the List<PictureInfo> element type, which
                // would otherwise be erased at runtime.
                recordPictureInfoList = new Gson().fromJson(beImageUrl, new TypeToken<List<PictureInfo>>() {
                }.getType());
            }
        } catch (Exception e) {
            recordPictureInfoList = null;
            e.printStackTrace();
        }
        return recordPictureInfoList;
    }

    @Override
    public StatusType getStatus() {
        return status;
    }

    /**
     * The branches are checked in order: yesterday, today, this year, then full date. Because
     * yesterday is tested before this year, a record from 31 December viewed on 1 January shows
     * "昨天" plus the time rather than the full date.
     */
    public String getTargetTimeShow() {
        Date recordDate = new Date(beTargetTime);
        if (SZDateUtil.isYesterday(recordDate)) {
            return "昨天" + " " + Util.getTimeSimpleShow(recordDate);
        } else if (SZDateUtil.isToday(recordDate)) {
            return "今天" + " " + Util.getTimeSimpleShow(recordDate);
        } else if (SZDateUtil.isThisYear(recordDate)) {
            return Util.getTimeShow(recordDate);
        } else {
            return SZDateUtil.getShowDateAll(recordDate);
        }
    }

    public void setBeId(String beId) {
        this.beId = beId;
    }

    public void setBeImageUrl(String beImageUrl) {
        // Drops the cached list so that the next read parses the new string.
        recordPictureInfoList = null;
        this.beImageUrl = beImageUrl;
    }

    public void setBeNote(String beNote) {
        this.beNote = beNote;
    }

    public void setBeOwnerId(String beOwnerId) {
        this.beOwnerId = beOwnerId;
    }

    public void setBeTargetTime(long beTargetTime) {
        this.beTargetTime = beTargetTime;
    }

    public void setBeTitle(String beTitle) {
        this.beTitle = beTitle;
    }

    public void setBeTypeImageUrl(String beTypeImageUrl) {
        recordPictureInfoList = null;
        this.beTypeImageUrl = beTypeImageUrl;
    }

    @Override
    public void setStatus(StatusType status) {
        this.status = status;
    }

    /**
     * Inner class for the event's owner. It is read-only through its getters.
     */
    public class OwnerInfo implements Serializable {
        /**
         * consumerAvatarUrl : 邮件1
         * consumerId : 邮件1
         * consumerNickName : 邮件1
         */

        private String consumerAvatarUrl;
        private String consumerId;
        private String consumerNickName;

        public String getConsumerAvatarUrl() {
            return consumerAvatarUrl;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public String getConsumerNickName() {
            return consumerNickName;
        }
    }
}
