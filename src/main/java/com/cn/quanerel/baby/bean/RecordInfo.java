/*
 * Holds one baby record and turns it into labelled display rows. getDetailShowAttributeInfoList
 * builds those rows from recordTypeId, the inherited recordTargetTime, the quantity, extra
 * attributes parsed from the recordAttributeText JSON, the owner name and the note. Picture data
 * arrives as a JSON string and is parsed on first request into a cached list. A previous record
 * can be linked through setRecordInfoBefore so callers can compare the current quantity with the
 * earlier one. The sleep helpers treat recordNumber as hours and recordTargetTime as the moment
 * sleep ended.
 */
package com.cn.quanerel.baby.bean;

import android.text.TextUtils;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Module：宝宝记录实体类
 */
public class RecordInfo extends BaseRecordInfo {
    /**
     * 宝宝id
     */
    private String recordBabyId;
    /**
     * 记录的id
     */
    private String recordId;
    /**
     * 记录数量
     */
    private double recordNumber;
    /**
     * 记录人的id
     */
    private String recordOwnerId;
    /**
     * 记录的类型id
     */
    private int recordTypeId;
    /**
     * 记录的备注
     */
    private String recordNote;
    /**
     * 记录属性
     */
    private String recordAttributeText;
    /**
     * 记录类型图片
     */
    private String recordTypeImageUrl;
    /**
     * 记录类型图片高清
     */
    private String recordTypeHdImageUrl;
    /**
     * 记录类型名称
     */
    private String recordTypeName;
    /**
     * 记录数量单位
     */
    private String recordTypeNumberUnit;
    /**
     * 记录类型是否是有数量的
     */
    private boolean recordTypeIsNumber;
    /**
     * 记录类型是否是可以填写文字的
     */
    private boolean recordTypeIsText;
    /**
     * 记录人的名称
     */
    private String recordOwnerName;
    /**
     * 是否删除选中
     */
    private boolean isCheck;
    /**
     * 上次查看该类别数据的记录时间
     */
    protected long recordTargetTimeBefore;
    /**
     * 上次查看该类别数据信息
     */
    private RecordInfo recordInfoBefore;
    /**
     * 图片列表，记录的json字符串
     */
    private String recordImageList;
    /**
     * 记录的图片列表，由json字符串解析
     */
    private List<PictureInfo> recordPictureInfoList;

    /**
     * Builds the rows in a fixed order: a quantity row if the type has a number, then one or two
     * time rows, then any parsed attributes, the owner, and finally the note if one is present.
     * For type 6 the quantity is shown as hours and minutes rather than with the type's unit.
     */
    public List<AttributeInfo> getDetailShowAttributeInfoList() {
        List<AttributeInfo> attributeInfoList = new ArrayList<>();
        if (this.recordTypeIsNumber) {
            if (recordTypeId == 6) {
                attributeInfoList.add(new AttributeInfo(getRecordNumberHintTitle(), Util.getHourAndMinuteTimeByHour(this.getRecordNumber())));
            } else {
                attributeInfoList.add(new AttributeInfo(getRecordNumberHintTitle(), this.getRecordNumberShow() + this.getRecordTypeNumberUnit()));
            }
        }
        // Type 6 treats the target time as the end of sleep and derives the start from the
        // duration. For example, with recordNumber 1.5 the start is the target time minus
        // 5,400,000 ms.
        if (recordTypeId == 6) {
            // The cast to long truncates any fractional millisecond left by the double
            // multiplication.
            attributeInfoList.add(new AttributeInfo(MyApp.getInstance().getString(R.string.txt_sleep_begin_time), Util.getTimeAllShow(new Date((long) (this.getRecordTargetTime() - this.getRecordNumber() * 3600 * 1000)))));
            attributeInfoList.add(new AttributeInfo(MyApp.getInstance().getString(R.string.txt_sleep_end_time), Util.getTimeAllShow(new Date(this.getRecordTargetTime()))));
        } else if (recordTypeId == 1) {
            attributeInfoList.add(new AttributeInfo("哺乳时间", Util.getTimeAllShow(new Date(this.getRecordTargetTime()))));
        } else {
            attributeInfoList.add(new AttributeInfo("记录时间", Util.getTimeAllShow(new Date(this.getRecordTargetTime()))));
        }

        // Only null is screened out here. An empty string or malformed JSON reaches
        // getRecordAttributeList, which then yields an empty list.
        if (recordAttributeText != null) {
            attributeInfoList.addAll(getRecordAttributeList());
        }
        attributeInfoList.add(new AttributeInfo("记录人", getRecordOwnerName()));
        if (SZValidatorUtil.isValidString(getRecordNote())) {
            // Type 16 labels the note row differently from every other type.
            attributeInfoList.add(new AttributeInfo(recordTypeId == 16 ? "记录事项" : "备注", getRecordNote()));
        }
        return attributeInfoList;
    }

    public String getRecordAttributeText() {
        return recordAttributeText;
    }


    /**
     * Parses the JSON array on every call with a new Gson instance, with no caching. Empty text
     * and parse exceptions both fall through to a fresh empty ArrayList.
     */
    public List<AttributeInfo> getRecordAttributeList() {
        try {
            if (SZValidatorUtil.isValidString(recordAttributeText))
                return new Gson().fromJson(recordAttributeText, new TypeToken<List<AttributeInfo>>() {
                }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }

    public String getRecordBabyId() {
        return recordBabyId;
    }

    public String getRecordId() {
        return recordId;
    }

    public RecordInfo getRecordInfoBefore() {
        return recordInfoBefore;
    }

    /**
     * Picks the label for the quantity row. Types 2, 3 and 4 share the milk-quantity label, and
     * types 1 and 6 share the duration label. Any other id falls back to the literal "信息".
     */
    private String getRecordNumberHintTitle() {
        switch (recordTypeId) {

            case 20:
                return MyApp.getInstance().getString(R.string.txt_water_quantity);
            case 2:
                return MyApp.getInstance().getString(R.string.txt_milk_quantity);
            case 3:
                return MyApp.getInstance().getString(R.string.txt_milk_quantity);
            case 4:
                return MyApp.getInstance().getString(R.string.txt_milk_quantity);
            case 1:
                return MyApp.getInstance().getString(R.string.txt_duration);
            case 6:
                return MyApp.getInstance().getString(R.string.txt_duration);
            case 12:
                return MyApp.getInstance().getString(R.string.txt_tiwen);
            case 9:
                return MyApp.getInstance().getString(R.string.txt_tizhong);
            case 8:
                return MyApp.getInstance().getString(R.string.txt_shengao);
            case 10:
                return MyApp.getInstance().getString(R.string.txt_touwei);
        }
        return "信息";
    }

    public String getRecordNote() {
        return recordNote;
    }

    public double getRecordNumber() {
        return recordNumber;
    }

    /**
     * Returns 0 when no earlier record has been linked, so a comparison against it starts from
     * zero.
     */
    public double getRecordNumberBefore() {
        if (recordInfoBefore == null)
            return 0;
        return recordInfoBefore.getRecordNumber();
    }

    /**
     * Any value that is zero or negative displays as "0". Only positive values go through
     * Util.getDoubleShow formatting.
     */
    public String getRecordNumberShow() {
        if (recordNumber > 0) {
            return Util.getDoubleShow(recordNumber);
        } else {
            return "0";
        }
    }

    public String getRecordOwnerId() {
        return recordOwnerId;
    }

    public String getRecordOwnerName() {
        return recordOwnerName;
    }


    /**
     * Returns null when the JSON text is empty, without touching the cache. Otherwise it parses
     * once and reuses the stored list on later calls. A parse failure resets the cache to null, so
     * the next call tries to parse again.
     */
    public List<PictureInfo> getRecordPictureInfoList() {
        if (TextUtils.isEmpty(recordImageList)) {
            return null;
        }
        try {
            if (recordPictureInfoList == null) {
                recordPictureInfoList = new Gson().fromJson(recordImageList, new TypeToken<List<PictureInfo>>() {
                }.getType());
            }
        } catch (Exception e) {
            recordPictureInfoList = null;
            e.printStackTrace();
        }
        return recordPictureInfoList;
    }

    /**
     * Wraps the inherited millisecond timestamp in a new Date on every call.
     */
    public Date getRecordTargetDate() {
        return new Date(recordTargetTime);
    }

    public long getRecordTargetTime() {
        return recordTargetTime;
    }

    public long getRecordTargetTimeBefore() {
        return recordTargetTimeBefore;
    }

    public String getRecordTypeHdImageUrl() {
        return recordTypeHdImageUrl;
    }

    public int getRecordTypeId() {
        return recordTypeId;
    }

    public String getRecordTypeImageUrl() {
        return recordTypeImageUrl;
    }

    public String getRecordTypeName() {
        return recordTypeName;
    }

    public String getRecordTypeNumberUnit() {
        return recordTypeNumberUnit;
    }

    /**
     * Converts hours to milliseconds and subtracts them from the target time to get the bedtime.
     * With recordNumber 2, sleep is 7,200,000 ms. The result reads as the bedtime without the
     * year, then "入睡，睡眠", then the duration in hours and minutes.
     */
    public String getSleepShow() {
        long sleep = (long) SZArithUtil.mul(getRecordNumber(), 3600 * 1000);
        long beginTime = this.getRecordTargetTime() - sleep;
        return Util.getNearByTimeShowWithoutYear(beginTime) + "入睡，" + "睡眠" + Util.getHourAndMinuteTimeByHour(getRecordNumber());

    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isRecordTypeIsNumber() {
        return recordTypeIsNumber;
    }

    public boolean isRecordTypeIsText() {
        return recordTypeIsText;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setRecordImageList(String recordImageList) {
        this.recordImageList = recordImageList;
    }

    public void setRecordInfoBefore(RecordInfo recordInfoBefore) {
        this.recordInfoBefore = recordInfoBefore;
    }

    /**
     * This setter is the only writer of recordTargetTimeBefore within this class.
     */
    public void setRecordTargetTimeBefore(long recordTargetTimeBefore) {
        this.recordTargetTimeBefore = recordTargetTimeBefore;
    }


    /**
     * The output leaves out the HD image URL, owner name, image JSON, parsed pictures and the
     * linked earlier record.
     */
    @Override
    public String toString() {
        return "RecordInfo{" +
                "recordBabyId='" + recordBabyId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", recordNumber=" + recordNumber +
                ", recordOwnerId='" + recordOwnerId + '\'' +
                ", recordTargetTime=" + recordTargetTime +
                ", recordTypeId=" + recordTypeId +
                ", recordNote='" + recordNote + '\'' +
                ", recordAttributeText='" + recordAttributeText + '\'' +
                ", recordTypeImageUrl='" + recordTypeImageUrl + '\'' +
                ", recordTypeName='" + recordTypeName + '\'' +
                ", recordTypeNumberUnit='" + recordTypeNumberUnit + '\'' +
                ", recordTypeIsNumber=" + recordTypeIsNumber +
                ", recordTypeIsText=" + recordTypeIsText +
                ", isCheck=" + isCheck +
                '}';
    }
}
