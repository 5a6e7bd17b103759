/*
 * Holds one baby profile and turns its raw fields into display text. The birthday is kept as epoch
 * milliseconds and feeds the age, formatted birthday and corrected-age methods. The gestational
 * age is a "weeks+days" string that getWeekBorn and getDayBorn parse with fallbacks, and
 * getBabyCorrectedAge combines them. The label methods read string resources through the app
 * instance, so they need the application to be running.
 */
package com.cn.quanerel.baby.bean;

import android.content.Context;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 婴儿信息
 */
public class BabyInfo implements Serializable {
    /**
     * 婴儿头像
     */
    private String babyAvatar;
    /**
     * 婴儿出生日期
     */
    private long babyBirthday;
    /**
     * 婴儿简介
     */
    private String babyDescribe;
    /**
     * 婴儿id
     */
    private String babyId;
    /**
     * 婴儿名称
     */
    private String babyName;
    /**
     * 创建婴儿档案的id或理解为家长id
     */
    private String babyOwnerId;
    /**
     * 婴儿性别
     */
    private int babySex;
    /**
     * 是否被他人编辑
     */
    private boolean babyIsOthersModify;
    /**
     * 是否是共享给我的档案
     */
    private boolean babyIsShare;
    /**
     * 胎龄，如37+2
     */
    private String babyGestationalAge;

    /**
     * No-argument constructor with every field at its default: null strings, a zero birthday, zero
     * sex and false flags.
     */
    public BabyInfo() {
    }

    /**
     * Wraps the millisecond birthday in a Calendar and passes it to Util.getAge. A zero birthday
     * is read as the start of the epoch.
     */
    public String getAge() {
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(new Date(babyBirthday));
        return Util.getAge(birthday);
    }

    public String getBabyAvatar() {
        return babyAvatar;
    }

    public long getBabyBirthday() {
        return babyBirthday;
    }

    public String getBabyBirthdayShow() {
        return SZDateUtil.getShowYearMonthDate(new Date(babyBirthday));
    }

    /**
     * Returns null unless all three tests pass: a gestational age is set, Util allows it for this
     * baby id, and the parsed week is under 37. For example, "35+4" passes 35 and 4 to
     * Util.getCorrectedAge, while "38+0" gives null. A malformed string parses to week 40, so it
     * never passes the week test.
     */
    public String getBabyCorrectedAge() {
        if (babyGestationalAge != null && Util.isShowCorrectedAge(babyId) && getWeekBorn() < 37) {
            return Util.getCorrectedAge(babyBirthday, getWeekBorn(), getDayBorn());
        }
        return null;
    }

    public String getBabyDescribe() {
        return babyDescribe;
    }

    /**
     * Falls back to a string resource when SZValidatorUtil rejects the stored description.
     */
    public String getBabyDescribeShow() {
        return SZValidatorUtil.isValidString(babyDescribe) ? babyDescribe : MyApp.getInstance().getString(R.string.txt_baby_desc_default);
    }

    public String getBabyGestationalAge() {
        return babyGestationalAge;
    }

    /**
     * Splits on a literal plus sign, which the regex must escape because a bare + is a quantifier.
     * For example, "37+2" becomes "37周+2天". A string with no plus has no split[1], and the
     * exception is caught as null. Neither part is parsed as a number here.
     */
    public String getBabyGestationalAgeShow() {
        try {
            if (babyGestationalAge != null) {
                String[] split = babyGestationalAge.split("\\+");
                return split[0] + "周" + "+" + split[1] + "天";
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBabyOwnerId() {
        return babyOwnerId;
    }

    public int getBabySex() {
        return babySex;
    }

    /**
     * Any value other than 1, including the default 0, shows the girl label.
     */
    public String getBabySexShow() {
        Context context = MyApp.getInstance();
        return babySex == 1 ? context.getString(R.string.txt_boy) : context.getString(R.string.txt_girl);
    }

    /**
     * Takes the part after the plus as the day count, so "37+2" gives 2. A missing or unparsable
     * value gives 0.
     */
    public int getDayBorn() {
        try {
            if (babyGestationalAge != null) {
                return Integer.parseInt(babyGestationalAge.split("\\+")[1]);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes the part before the plus as the week, so "37+2" gives 37. A missing or unparsable
     * value gives 40, which is at or above the preterm cut-off of 37 in getBabyCorrectedAge.
     */
    public int getWeekBorn() {
        try {
            if (babyGestationalAge != null) {
                return Integer.parseInt(babyGestationalAge.split("\\+")[0]);
            }
            return 40;
        } catch (Exception e) {
            return 40;
        }
    }

    public boolean isBabyIsOthersModify() {
        return babyIsOthersModify;
    }

    public boolean isBabyIsShare() {
        return babyIsShare;
    }

    public void setBabyAvatar(String babyAvatar) {
        this.babyAvatar = babyAvatar;
    }

    public void setBabyBirthday(long babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setBabyDescribe(String babyDescribe) {
        this.babyDescribe = babyDescribe;
    }

    public void setBabyGestationalAge(String babyGestationalAge) {
        this.babyGestationalAge = babyGestationalAge;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setBabyOwnerId(String babyOwnerId) {
        this.babyOwnerId = babyOwnerId;
    }

    public void setBabySex(int babySex) {
        this.babySex = babySex;
    }

    @Override
    public String toString() {
        return "BabyInfo{" +
                "babyAvatar='" + babyAvatar + '\'' +
                ", babyBirthday=" + babyBirthday +
                ", babyDescribe='" + babyDescribe + '\'' +
                ", babyId='" + babyId + '\'' +
                ", babyName='" + babyName + '\'' +
                ", babyOwnerId='" + babyOwnerId + '\'' +
                ", babySex=" + babySex +
                ", babyIsOthersModify=" + babyIsOthersModify +
                ", babyIsShare=" + babyIsShare +
                ", babyGestationalAge='" + babyGestationalAge + '\'' +
                '}';
    }
}
