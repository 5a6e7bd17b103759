/*
 * Static helpers for record-keeping screens: they format and parse times, build age and
 * corrected-age text, turn statistic lists into summary strings, and persist small settings as
 * JSON or primitives through XmlUtil and SZXmlUtil stores. Those stores are named "setting",
 * "search", "email_history" and "um_token", or are keyed by the logged-in user's id or by a baby
 * tag. Display formatters use the device time zone, while the data formatters and isSameDayCN use
 * Asia/Shanghai, so the formatter chosen decides which zone a string is read or written in. Record
 * lists are meant to pass through sortRecordList, then resetRecordList, then setRecordShowStatus
 * or setRecordRecentShowStatus. Statistic lists go through getStatisticsContent into the
 * getStatisticsContentShow family, which branches on getRecordStatisticType. The static formatters
 * and the two overlay drawables are one set of objects shared by every caller.
 */
package com.cn.quanerel.baby.util;

import android.animation.ObjectAnimator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.AttributeInfo;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.BaseRecordInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.bean.RemoveAdRewardVideoTaskInfo;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.bean.TimerInfo;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.Zone;
import com.cn.quanerel.baby.view.RewardVideoRemoveAdAllDonePop;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Util extends SZUtil {

    /**
     * Millisecond durations. They are computed in int arithmetic and then widened to long. ONE_DAY
     * is 86,400,000, which stays well inside int range, and any product with these constants is
     * done in long because the constants are long.
     */
    public static final long ONE_HOUR = 1000 * 60 * 60;
    public static final long ONE_MINUTE = 1000 * 60;
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * These formatters are shared static instances. Which zone each one uses is fixed once in the
     * static block below, not at the moment a call is made.
     */
    private static SimpleDateFormat sfRecordShow = new SimpleDateFormat("MM月dd日 HH:mm");
    public static SimpleDateFormat sfRecordAllData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sfRecordAllShow = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * This has the same pattern as sfRecordAllData but works in the device zone. On a UTC device,
     * the same text parsed by the two formatters gives instants 8 hours apart.
     */
    public static SimpleDateFormat sfRecordAllWithSecondsParseCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sfRecordSimpleShow = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat sfRecordData = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sfStatisticShow = new SimpleDateFormat("MM-dd");

    //日期格式的时区设置：显示用当前时区，数据用北京时间
    static {
        // getCurrentTimeZone is read once, when the class is initialised. These formatters keep
        // that zone object, so a zone change made later on the device does not reach them.
        sfRecordSimpleShow.setTimeZone(getCurrentTimeZone());
        sfRecordAllShow.setTimeZone(getCurrentTimeZone());
        sfRecordAllWithSecondsParseCurrent.setTimeZone(getCurrentTimeZone());
        sfRecordShow.setTimeZone(getCurrentTimeZone());
        sfStatisticShow.setTimeZone(getCurrentTimeZone());
        sfRecordAllData.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        sfRecordData.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * 使用北京时间将中国时间戳转换成当前时区的Date
     * @param timestamp
     * @return
     */
    public static Date chinaTimestampToCurrentDate(final long timestamp) {
        // Shifts the instant by the difference between the device zone offset and the Shanghai
        // offset, both taken at that instant with daylight saving included. On a UTC device: 0
        // minus 28,800,000, so the result is 8 hours earlier than the input.
        // currentTimestampToChinaDate applies the opposite shift.
        Date currentDate = new Date(timestamp);
        TimeZone currentZone = TimeZone.getDefault();
        int currentRawOffset = currentZone.getOffset(currentDate.getTime());
        TimeZone chinaZone = TimeZone.getTimeZone("Asia/Shanghai");
        int chinaRawOffset = chinaZone.getOffset(currentDate.getTime());
        Date changedDate = new Date(timestamp + (currentRawOffset - chinaRawOffset));
        return changedDate;
    }

    public static void clearCurrentRemoveAdRewardVideoTaskInfo() {
        // Deletes the stored task that getCurrentRemoveAdRewardVideoTaskInfo reads. Afterwards
        // that getter returns null, and isShowAdWithRewardTask falls back to true.
        new SZXmlUtil("setting").remove("remove_ad_task");
    }

    public static void clearSearchContent() {
        // Drops the whole list written by saveSearchContent. The next saveSearchContent call
        // starts a fresh history that holds only its own entry.
        new XmlUtil("search").remove("search_history");
    }

    /**
     * view设置圆角
     *
     * @param view
     * @param radius
     */
    public static void clipViewCorner(final View view, final int radius) {
        // The outline provider reads the view's current width and height each time the outline is
        // asked for, so the rounding follows later size changes. radius goes to setRoundRect
        // unchanged, so it is in pixels.
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public static void closeSystemNightUIMode() {
        // When system_setting is false, isNightUIMode stops following the system and reads the
        // app's own ui_mode flag.
        new SZXmlUtil("setting").put("system_setting", false);
    }

    public static void collapseNotification(Context context) {
        // Collapses the status bar panels by reflection on the "statusbar" service. The call
        // returns quietly when the service is null. Any failure is caught and only printed: a
        // missing class or method, an access error, or an exception thrown inside collapsePanels,
        // which invoke wraps.
        Object sbservice = context.getSystemService("statusbar");
        if (sbservice == null) {
            return;
        }
        Class<?> statusbarManager = null;
        try {
            statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusbarManager.getMethod("collapsePanels");
            collapse.setAccessible(true);
            collapse.invoke(sbservice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用北京时间将转换当前时区的时间戳为中国时间Date
     * @param timestamp
     * @return
     */
    public static Date currentTimestampToChinaDate(final long timestamp) {
        // The inverse of chinaTimestampToCurrentDate: it adds the Shanghai offset minus the device
        // offset. On a UTC device the result is 8 hours later than the input.
        Date currentDate = new Date(timestamp);
        TimeZone chinaZone = TimeZone.getTimeZone("Asia/Shanghai");
        int chinaRawOffset = chinaZone.getOffset(currentDate.getTime());
        TimeZone currentZone = TimeZone.getDefault();
        int currentRawOffset = currentZone.getOffset(currentDate.getTime());
        Date changedDate = new Date(timestamp + (chinaRawOffset - currentRawOffset));
        return changedDate;
    }

    public static void endRound(ObjectAnimator animator) {
        // Accepts null, so it can be called on an animator that was never started. It stops the
        // endless rotation that startRound begins.
        if (animator != null) {
            try {
                animator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 过去24小时
     *
     * @return
     */
    public static Date get24HoursBeforeDate() {
        // Wraps get24HoursBeforeTime, so both methods give the same instant.
        return new Date(get24HoursBeforeTime());
    }

    /**
     * 获取24小时前
     * @return
     */
    public static long get24HoursBeforeTime() {
        // A Calendar's time zone does not change the instant it holds, so getZoneDateNow is simply
        // "now". The result is now minus 86,400,000 ms.
        return getZoneDateNow().getTime() - 24 * ONE_HOUR;
    }

    public static String getAge(Calendar birthday) {
        // Compares day, month and year fields separately, borrowing when a field goes negative.
        // Example: birth day-of-month 25, today day-of-month 10, month difference 3. Then day is
        // -15, month becomes 2, and day becomes -15 + 30 = 15 when the previous month has 30 days.
        // The result is "2个月15天". If the month difference is still negative, 12 is added and one
        // year is taken away. Parts equal to zero are left out, so a result such as "1岁3天" is
        // possible. A future birthday returns "穿越中".
        Calendar now = Calendar.getInstance();
        if (birthday.getTime().after(now.getTime())) {
            return "穿越中";
        } else {
            int day = now.get(Calendar.DAY_OF_MONTH) - birthday.get(Calendar.DAY_OF_MONTH);
            int month = now.get(Calendar.MONTH) - birthday.get(Calendar.MONTH);
            int year = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            if (day < 0) {
                month -= 1;
                // The borrow uses the length of the month before the current one. That is why
                // `now`, a local copy, is moved back one month before getActualMaximum is read.
                now.add(Calendar.MONTH, -1);
                day += now.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (month < 0) {
                month = (month + 12) % 12;
                year--;
            }
            StringBuffer age = new StringBuffer();
            if (year > 0) {
                age.append(year).append("岁");
            }
            if (month > 0) {
                age.append(month).append("个月");
            }
            if (day > 0) {
                age.append(day).append("天");
            }
            if (year == 0 && month == 0 && day == 0) {
                age.append("今日出生");
            }
            return age.toString();
        }
    }

    /**
     * 获取所有记录的饮食类型
     *
     * @return
     */
    public static List<TypeInfo> getAllFoodRecordTypeList() {
        // Builds one TypeInfo for each name in Const.TYPES, in that order, taking the type id from
        // VALUE_MAP and the icon from ICON_MAP keyed by that id. A name missing from either map
        // makes the unboxing to int throw NullPointerException. getFoodRecordTypeList falls back
        // to this full list.
        List<TypeInfo> typeInfoList = new ArrayList<>();
        for (String typeName : Const.TYPES) {
            int type = Const.VALUE_MAP.get(typeName);
            int imgResId = Const.ICON_MAP.get(Const.VALUE_MAP.get(typeName));
            typeInfoList.add(new TypeInfo(type, imgResId, typeName));
        }
        return typeInfoList;
    }

    /**
     * 通用属性转换
     *
     * @param attributeInfos
     * @return
     */
    public static String getAttributeParam(AttributeInfo... attributeInfos) {
        // A null or empty argument gives "". Null entries are skipped, so an argument made only of
        // nulls gives Gson's empty array "[]".
        if (attributeInfos == null || attributeInfos.length == 0) {
            return "";
        }
        List<AttributeInfo> attributeInfoList = new ArrayList<>();
        for (AttributeInfo attributeInfo : attributeInfos) {
            if (attributeInfo != null) {
                attributeInfoList.add(attributeInfo);
            }
        }
        return new Gson().toJson(attributeInfoList);
    }

    /**
     * 获取天数之前的时间
     *
     * @param dayBefore 间隔多少天
     * @return
     */
    public static Date getBeforeDate(int dayBefore) {
        // dayBefore times ONE_DAY is a long product. For example, 7 gives 604,800,000 ms before
        // the current time. A negative count gives a future date.
        return new Date(System.currentTimeMillis() - dayBefore * ONE_DAY);
    }

    /**
     * 通过java.util.date获取Calendar
     *
     * @param date
     * @return
     */
    public static Calendar getCalendar(Date date) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(date);
        return currentCalendar;
    }

    /**
     * 将日历构件转成yyyy-MM-dd格式字符串
     *
     * @param calendarDay
     * @return
     */
    public static String getCalendarDateShow(com.haibin.calendarview.Calendar calendarDay) {
        int year = calendarDay.getYear();
        // The month is written exactly as the calendar view gives it, with no +1, unlike the Calendar
        // overload below.
        int month = calendarDay.getMonth();
        int day = calendarDay.getDay();
        // Pads month and day to two digits. Month 3 and day 9 give "-03-09" after the year, while
        // values of 10 and above are appended as they are.
        return new StringBuilder(String.valueOf(year)).append("-")
                .append(month < 10 ? "0" + month : month).append("-")
                .append(day < 10 ? "0" + day : day).toString();
    }

    /**
     * GMT+08:00
     *
     * @return
     */
    public static String getChinaZone() {
        // getRawOffset leaves out daylight saving, so the result is always built from Shanghai's
        // standard offset of 28,800,000 ms.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        int rawOffset = timeZone.getRawOffset();
        return Zone.createGmtOffsetString(false, true, rawOffset);
    }

    /**
     * 获取圆圈控件显示的文字
     *
     * @param content
     * @return
     */
    public static String getCircleString(String content) {
        // Null stays null. Longer text is cut to its first 45 UTF-16 chars, and text of 45 or
        // fewer comes back unchanged.
        String text = null;
        if (content != null) {
            if (content.length() > 45) {
                text = content.substring(0, 45);
            } else {
                text = content;
            }
        }
        return text;
    }

    /**
     * 根据早产周数和天数，获取矫正年龄，
     * 如果出生之前，则显示出生之前的时长
     *
     * @param birthday 生日
     * @param week
     * @param day
     * @return
     */
    public static String getCorrectedAge(long birthday, int week, int day) {
        // Calculates the expected full-term date as birthday plus (280 − gestation days) days, and
        // treats that date as the corrected birth date. Example: week 34, day 3 gives 241
        // gestation days, so the corrected date is 39 days after birth.
        Calendar calendar = Calendar.getInstance();
        int neededDay = 280;//40周=280天
        calendar.setTime(new Date(birthday + (neededDay - (week * 7 + day)) * ONE_DAY));//根据满周算出来出生日期
        // Before the corrected date, the method shows gestational age instead of an age. It adds
        // the whole days since birth to the given week and day. Example: 10 days after birth at 34
        // weeks 3 days gives currentWeek 1 and an extra 3 days, which is "35周+6天". With an extra 6
        // days instead, showDay would be 9, which carries one week and gives "35周+2天".
        if (System.currentTimeMillis() - calendar.getTimeInMillis() < 0) {
            int showWeek = week;
            int showDay = day;
            long currentDay = ((System.currentTimeMillis() - birthday) / ONE_DAY);
            long currentWeek = currentDay / 7;
            showWeek += currentWeek;
            showDay += (currentDay - currentWeek * 7);
            if (showDay > 6) {//天数大于6，换算成周
                long addWeek = showDay / 7;
                showWeek += addWeek;
                showDay -= addWeek * 7;
            }
            return showWeek + "周+" + showDay + "天";
        } else {
            // From the corrected date onward, age is counted from that date rather than from the
            // real birthday.
            return getPrematureAge(calendar);
        }
    }

    /**
     * 获取当前宝宝
     *
     * @return
     */
    public static BabyInfo getCurrentBaby() {
        // Baby data is stored under the logged-in user's id, so each user has their own current
        // baby. Without a user, or without stored JSON, the result is null. setCurrentBaby and
        // removeBabyInfo write and delete the same key.
        SZUserInfo currentUserInfo = MyApp.getInstance().getUserInfo();
        if (currentUserInfo != null) {
            XmlUtil xmlUtil = new XmlUtil(currentUserInfo.getId());
            String babyInfo = xmlUtil.getString("baby_info");
            if (SZValidatorUtil.isValidString(babyInfo)) {
                return new Gson().fromJson(babyInfo, BabyInfo.class);
            }
        }
        return null;
    }

    /**
     * 获取正在任务的去广告任务
     *
     * @return
     */
    public static RemoveAdRewardVideoTaskInfo getCurrentRemoveAdRewardVideoTaskInfo() {
        // Returns null when no task has been stored. Callers such as isShowAdWithRewardTask treat
        // null as "no ad-free time".
        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
        String removeAdTask = szXmlUtil.getString("remove_ad_task");
        if (SZValidatorUtil.isValidString(removeAdTask)) {
            return new Gson().fromJson(removeAdTask, RemoveAdRewardVideoTaskInfo.class);
        } else {
            return null;
        }
    }

    /**
     * 获取当前时区
     *
     * @return
     */
    public static TimeZone getCurrentTimeZone() {
        // Each call reads the default zone again. The static formatters, however, keep the zone
        // they were given at class initialisation.
        return TimeZone.getDefault();
    }

    /**
     * 获取当前时区信息
     *
     * @return
     */
    public static String getCurrentTimeZoneInfo() {
        // 获取默认的时区ID
        TimeZone timeZone = TimeZone.getDefault();

        // 获取时区ID
        String timeZoneID = timeZone.getID();

        // The offsets below are split into hours and minutes with Java integer division and
        // remainder, both of which truncate toward zero. For +5:30 (19,800,000 ms) the result is 5
        // hours 30 minutes. For −3:30 it is −3 hours −30 minutes.
        long nowDateTime = System.currentTimeMillis();
        // 获取标准时间偏移量（单位：毫秒）
        int rawOffset = timeZone.getRawOffset();
        int rawOffsetX = rawOffset / 1000 / 60 / 60;
        int rawOffsetXX = rawOffset / 1000 / 60 % 60;

        // 获取夏令时状态
        boolean inDaylightTime = timeZone.inDaylightTime(new Date(nowDateTime));
        // Daylight saving is added only when the zone is in daylight time at the current instant.
        // Otherwise the total offset equals the standard offset.
        int dstSavings = 0;
        if (inDaylightTime) {
            // 获取夏令时偏移量（单位：毫秒）
            dstSavings = timeZone.getDSTSavings();
        }
        // 计算总的偏移量
        int totalOffset = rawOffset + dstSavings;

        int totalOffsetX = totalOffset / 1000 / 60 / 60;
        int totalOffsetXX = totalOffset / 1000 / 60 % 60;

        int saveX = dstSavings / 1000 / 60 / 60;
        int saveXX = dstSavings / 1000 / 60 % 60;

        timeZone.setRawOffset(rawOffset + dstSavings);

        // Builds a multi-line text report. It is not parsed anywhere in this class.
        return "Time Zone ID: " + timeZoneID + "\n" + "Standard Time Offset: " + rawOffsetX + " hours " + rawOffsetXX + " minutes\n" + "Is in Daylight Time (DST): " + inDaylightTime + "\n" + "Daylight Time Savings: " + saveX + " hours " + saveXX + " minutes\n" + "Total Time Offset (including DST): " + totalOffsetX + " hours " + totalOffsetXX + " minutes";
    }

    public static String getDataDateAll(Date date) {
        // The output uses Shanghai time, so it is not the device's local clock time. getDate,
        // getTimeStamp and toDataDate parse this same format back.
        return sfRecordAllData.format(date);
    }

    /**
     * 在当前时区中生成服务器字符串
     *
     * @param date
     * @return
     */
    public static String getDataDateCurrentTimeZone(Date date) {
        // Same pattern as getDataDateAll but in the device zone. Only getDateCurrentTimeZone reads
        // these strings back without a zone shift.
        return sfRecordAllWithSecondsParseCurrent.format(date);
    }

    public static Date getDate(String dateStr) {
        // Any exception from parsing falls back to the current time rather than null. A caller
        // therefore cannot tell bad input from "now"; use toDataDate to get null on failure
        // instead.
        try {
            return sfRecordAllData.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            logError("错误：" + e.getMessage());
        }
        return new Date();
    }

    public static Date getDateCurrentTimeZone(String dateStr) {
        // Returns null on a ParseException, unlike getDate. Only ParseException is caught here.
        try {
            return sfRecordAllWithSecondsParseCurrent.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取目标时间距离当前时间的时长
     *
     * @param targetTime 目标时间
     * @return
     */
    public static String getDistanceBeforeNow(long targetTime) {
        // Gives a bracketed "time ago" for the last day, or "" when out of range. The divisions
        // are integer, so each unit is truncated before Math.ceil sees it: minTem is whole
        // minutes, hour is whole hours and day is whole days. Example: 90 minutes gives
        // "(1时30分前)". 45 minutes gives "(45分前)". 30 seconds gives "(1分钟内)".
        if (targetTime <= 0) {
            return "";
        }
        StringBuffer timeBuffer = new StringBuffer();
        long differenceTime = System.currentTimeMillis() - targetTime;
        long sec = (long) Math.ceil(differenceTime / 1000);
        long min = differenceTime / 60;
        long minTem = (long) Math.ceil(min / 1000);
        long hour = (long) Math.ceil(min / 60 / 1000);
        long day = (long) Math.ceil(differenceTime / 24 / 60 / 60 / 1000);
        // Future times return "". So do differences of 2 or more whole days, and hours over 24.
        if (differenceTime < 0) {
            return "";
        }
        if (day - 1 > 0) {
            return "";
        }
        if (hour >= 1) {
            if (hour > 24) {
                return "";
            }
            if (minTem >= 60) {
                long timeHour = minTem / 60;
                long timeMin = minTem - timeHour * 60;
                if (timeMin == 60) {
                    timeBuffer.append(timeHour + 1).append("时");
                } else {
                    timeBuffer.append(timeHour).append("时");
                    if (timeMin > 0) {
                        timeBuffer.append(timeMin).append("分");
                    }
                }
            } else {
                timeBuffer.append(minTem).append("分");
            }
        } else if (minTem >= 1) {
            if (minTem == 60) {
                timeBuffer.append("1时");
            } else {
                timeBuffer.append(minTem).append("分");
            }
        } else if (sec > 1) {
            if (sec == 60) {
                timeBuffer.append("1分");
            } else {
                timeBuffer.append("1分钟内");
            }
        } else {
            timeBuffer.append("1分钟内");
        }
        // "前" is appended only to real durations, because the "1分钟内" wording already means "just
        // now".
        if (!timeBuffer.toString().contains("1分钟内") && !timeBuffer.toString().contains(":")) {
            timeBuffer.append("前");
        }
        return "(" + timeBuffer.toString() + ")";
    }

    public static String getDoubleShow(double value) {
        try {
            // Double.toString writes a whole number as "3.0", so the ".0" branch returns "3".
            // Fractional values such as "2.5", and scientific forms such as "1.0E10", are returned
            // unchanged.
            String valueStr = String.valueOf(value);
            if (valueStr != null) {
                if (valueStr.endsWith(".00")) {
                    return valueStr.replace(".00", "");
                } else if (valueStr.endsWith(".0")) {
                    return valueStr.replace(".0", "");
                } else {
                    return valueStr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> getEmailHistoryList(String emailTitAction) {
        // The history is stored separately for each action key in the "email_history" store,
        // newest first, as written by putEmailHistory. A missing or blank key gives null, not an
        // empty list.
        if (SZValidatorUtil.isValidString(emailTitAction)) {
            SZXmlUtil xmlUtil = new SZXmlUtil("email_history");
            String emailHistoryList = xmlUtil.getString(emailTitAction);
            if (SZValidatorUtil.isValidString(emailHistoryList)) {
                return new Gson().fromJson(emailHistoryList, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        return null;
    }

    /**
     * 获取设置中添加到通知栏显示的(如果没有设置，则返回空列表)
     *
     * @return
     */
    public static List<TypeInfo> getFastCtrlRecordTypeList() {
        // Gson returns null for a missing (null) string, so this becomes an empty list. Callers
        // get an empty list whenever no quick-control types have been saved or
        // saveFastCtrlRecordType cleared them.
        XmlUtil xmlUtil = new XmlUtil("setting");
        List<TypeInfo> list = new Gson().fromJson(xmlUtil.getString("fast_ctrl"), new TypeToken<List<TypeInfo>>() {
        }.getType());
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    /**
     * 获取饮食设置的类型
     *
     * @return
     */
    public static List<TypeInfo> getFoodRecordTypeList() {
        // A user-saved order or subset takes priority. Without one, the full default list from
        // Const is returned.
        XmlUtil xmlUtil = new XmlUtil("setting");
        String userFoodRecordTypeList = xmlUtil.getString("food_record");
        if (SZValidatorUtil.isValidString(userFoodRecordTypeList)) {
            return new Gson().fromJson(userFoodRecordTypeList, new TypeToken<List<TypeInfo>>() {
            }.getType());
        }
        return getAllFoodRecordTypeList();
    }

    /**
     * Works on the decimal text of the value, not on arithmetic. 1.5 gives "1小时30分钟". 2.0 gives
     * "2小时", because the "0" part is not shown. 0.25 gives "15分钟". 0.001 turns into "0分钟", which
     * is dropped, leaving "". Any parse exception also gives "".
     */
    public static String getHourAndMinuteTimeByHour(double time) {
        String resultShow = "";
        //按小数点拆分出小时和小数部分，小数部分换算成分钟后拼接
        String[] splitTime = String.valueOf(time).split("\\.");
        try {
            if (splitTime.length == 2) {
                boolean isHourShow = Double.parseDouble(splitTime[0]) > 0;
                boolean isMinuteShow = Double.parseDouble(splitTime[1]) > 0;
                String hourStr = "";
                String minuteStr = "";
                if (isHourShow) {
                    hourStr += splitTime[0] + "小时";
                }
                if (isMinuteShow) {
                    double minuteDoubleValue = Double.parseDouble("0." + splitTime[1]);
                    // The minute count is truncated: 0.33 hours is 19.8 minutes and shows as
                    // "19分钟".
                    minuteStr += (int) (minuteDoubleValue * 60) + "分钟";
                }
                if (!minuteStr.equals("0分钟")) {
                    resultShow += hourStr + minuteStr;
                } else {
                    resultShow += hourStr;
                }
            } else if (splitTime.length == 1) {
                boolean isShowHour = Double.parseDouble(splitTime[0]) > 0;
                if (isShowHour) {
                    resultShow += splitTime[0] + "小时";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultShow = "";
        }
        return resultShow;
    }

    public static int getImgResIdByType(TypeInfo typeInfo) {
        // Maps a record type to its list icon. Types 8, 9, 10, 16 and any unknown value all get
        // the same "qita" icon, so an unknown type never fails here.
        int imgResId;
        switch (typeInfo.getType()) {
            case 1:
                imgResId = R.mipmap.muruqinwei;//母乳亲喂
                break;
            case 2:
                imgResId = R.mipmap.bengnai;//泵奶
                break;
            case 3:
                imgResId = R.mipmap.pingweimuru;//瓶喂母乳
                break;
            case 4:
                imgResId = R.mipmap.naifen;//奶粉
                break;
            case 5:
                imgResId = R.mipmap.fushi;//辅食
                break;
            case 6:
                imgResId = R.mipmap.shuimian;//睡眠
                break;
            case 7:
                imgResId = R.mipmap.niaobu;//尿布
                break;
            case 10:
                imgResId = R.mipmap.qita;//其他
                break;
            case 11:
                imgResId = R.mipmap.bushufu;//不舒服
                break;
            case 12:
                imgResId = R.mipmap.tiwen;//体温
                break;
            case 13:
                imgResId = R.mipmap.yongyao;//用药
                break;
            case 14:
                imgResId = R.mipmap.yimiao;//疫苗
                break;
            case 15:
                imgResId = R.mipmap.bianbian;//便便
                break;
            case 17:
                imgResId = R.mipmap.xuxu;//嘘嘘
                break;
            case 18:
                imgResId = R.mipmap.xizao;//洗澡
                break;
            case 19:
                imgResId = R.mipmap.yingyangpin;//营养品
                break;
            case 20:
                imgResId = R.mipmap.heshui;//喝水
                break;
            case 16:
            default:
                imgResId = R.mipmap.qita;//其他
                break;
        }
        return imgResId;
    }

    /**
     * 输入的是正数值
     *
     * @param editText
     * @return
     */
    public static Double getInputNumber(EditText editText) {
        // Returns sentinels that callers must check: -2.0 when the field is null or blank, -1.0
        // when the text is not a number or is zero or negative, and otherwise the parsed positive
        // value.
        if (editText != null && SZValidatorUtil.isValidString(editText.getText().toString().trim())) {
            try {
                double number = Double.parseDouble(editText.getText().toString().trim());
                if (number <= 0) {
                    return -1.0;
                } else {
                    return number;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1.0;
        }
        return -2.0;
    }

    public static Integer getInputNumberInt(EditText editText) {
        // The integer form of getInputNumber, with the same -2 and -1 sentinels. Decimal text such
        // as "2.5" fails Integer.parseInt and gives -1.
        if (editText != null && SZValidatorUtil.isValidString(editText.getText().toString().trim())) {
            try {
                int number = Integer.parseInt(editText.getText().toString().trim());
                if (number <= 0) {
                    return -1;
                } else {
                    return number;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
        return -2;
    }

    /**
     * 间隔时长
     *
     * @return
     */
    public static String getIntervalTime(long startTime, long endTime) {
        // startTime must be the later instant: if it is smaller, an error text comes back.
        // Example: a difference of 3,723,000 ms splits into 0 days, 1 hour, 2 minutes and 3
        // seconds, giving "间隔1小时2分钟". Seconds only reach the log.
        if (startTime < endTime) {
            return "间隔时间异常，请检查记录信息";
        }
        long diff = startTime - endTime;

        long day = diff / (ONE_DAY);
        long diffSurplus = diff % (ONE_DAY);
        long hour = diffSurplus / (ONE_HOUR);
        diffSurplus = diffSurplus % (ONE_HOUR);
        long min = diffSurplus / (ONE_MINUTE);
        long sec = diffSurplus % (ONE_MINUTE) / 1000;

        // A gap with no days or hours and at most one minute is reported as "间隔1分钟内". For example,
        // 90 seconds (min = 1) lands here. Exactly one day gives "间隔1天".
        if (day > 0 || hour > 0 || min > 1) {
            log("day:" + day);
            log("hour:" + hour);
            log("min:" + min);
            log("sec:" + sec);
            return "间隔" + (day > 0 ? day + "天" : "") +
                    (hour > 0 ? hour + "小时" : "") +
                    (min > 0 ? min + "分钟" : "");
        } else {
            return "间隔1分钟内";
        }
    }

    /**
     * 获取宝宝定时奶info
     *
     * @param babyTag
     * @return
     */
    public static TimerInfo getMilkTimerInfo(String babyTag) {
        // Timers are stored per baby tag. Key "1" is the milk timer and key "6" the sleep timer,
        // matching setMilkTimerInfo and setSleepTimerInfo.
        XmlUtil xmlUtil = new XmlUtil(babyTag);
        String timerInfo = xmlUtil.getString(String.valueOf(1));
        if (SZValidatorUtil.isValidString(timerInfo)) {
            return new Gson().fromJson(timerInfo, TimerInfo.class);
        }
        return null;
    }

    /**
     * 解析获取月龄（出生时间晚于当前时间则返回-1）
     *
     * @return
     */
    public static int getMonthAge(long birthTime, long nowTime) {
        // Uses the same field-by-field borrowing as getAge and returns whole months, year*12 +
        // month, with leftover days dropped. Example: 1 year, 3 months and 5 days gives 15. A
        // birth after nowTime gives -1.
        Calendar birthday = Calendar.getInstance();//出生日期
        birthday.setTimeInMillis(birthTime);
        Calendar now = Calendar.getInstance();//当前时间
        now.setTimeInMillis(nowTime);
        if (birthday.getTime().after(now.getTime())) {
            return -1;
        }
        int day = now.get(Calendar.DAY_OF_MONTH) - birthday.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH) - birthday.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (day < 0) {
            month -= 1;
            now.add(Calendar.MONTH, -1);
            day += now.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (month < 0) {
            month = (month + 12) % 12;
            year--;
        }
        StringBuffer age = new StringBuffer();
        if (year > 0) {
            age.append(year).append("岁");
        }
        if (month > 0) {
            age.append(month).append("个月");
        }
        if (day > 0) {
            age.append(day).append("天");
        }
        if (year == 0 && month == 0 && day == 0) {
            return 0;
        } else {
            return year * 12 + month;
        }
    }

    /**
     * 获取当月的第一天
     *
     * @return
     */
    public static Date getMonthDayBegin() {
        // Only the day of the month is changed, so the time of day stays as it is now. Callers
        // that need the start of the day must clear the hour, minute, second and millisecond
        // fields themselves.
        Calendar cale = Calendar.getInstance();
        // 获取月初
        cale.set(Calendar.DAY_OF_MONTH, 1);
        return cale.getTime();
    }

    /**
     * 获取当月的最后一天
     *
     * @return
     */
    public static Date getMonthDayEnd() {
        Calendar cale = Calendar.getInstance();
        // Uses the length of the current month (28 to 31 days), and keeps the current time of day.
        cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DATE));
        return cale.getTime();
    }

    public static String getNearByTimeShow(long time) {
        // Checked in this order: yesterday, today, this year, older. Results are "昨天HH:mm",
        // "今天HH:mm", a date with the leading zero of the month removed, or the full date with
        // year. All of them use the device zone.
        Date targetTime = new Date(time);
        if (SZDateUtil.isYesterday(targetTime)) {
            return "昨天" + getTimeSimpleShow(targetTime);
        }
        if (isToday(targetTime)) {
            return "今天" + getTimeSimpleShow(targetTime);
        }
        if (isThisYear(targetTime)) {
            return getTimeShow(targetTime);
        }
        return getTimeAllShow(targetTime);
    }

    public static String getNearByTimeShowWithoutYear(long time) {
        // Same as getNearByTimeShow, but any date other than today or yesterday is shown without a
        // year, even in a past year.
        Date targetTime = new Date(time);
        if (SZDateUtil.isYesterday(targetTime)) {
            return "昨天" + getTimeSimpleShow(targetTime);
        }
        if (isToday(targetTime)) {
            return "今天" + getTimeSimpleShow(targetTime);
        }
        return getTimeShow(targetTime);
    }

    public static RemoveAdRewardVideoTaskInfo getNoAdRewardVideoTaskInfo(int hour) {
        // The duration is hour × 3,600,000 ms; for example, 2 hours gives 7,200,000.
        return new RemoveAdRewardVideoTaskInfo((long) SZArithUtil.mul(hour, 60 * 60 * 1000),
                hour);
    }

    /**
     * 解析早产时长
     *
     * @param birthday
     * @return
     */
    public static String getPrematureAge(Calendar birthday) {
        //设置为当前时区
        Calendar now = Calendar.getInstance();
        // The caller's birthday Calendar is changed here: its zone is set to the default. Its
        // fields are then compared with now's fields, using the same borrowing as getAge. A future
        // date returns null. The zero case gives "1天" instead of "今日出生", so a corrected age never
        // shows as zero.
        now.setTimeZone(TimeZone.getDefault());
        birthday.setTimeZone(TimeZone.getDefault());
        if (birthday.getTime().after(now.getTime())) {
            return null;
        } else {
            int day = now.get(Calendar.DAY_OF_MONTH) - birthday.get(Calendar.DAY_OF_MONTH);
            int month = now.get(Calendar.MONTH) - birthday.get(Calendar.MONTH);
            int year = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            if (day < 0) {
                month -= 1;
                now.add(Calendar.MONTH, -1);
                day += now.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (month < 0) {
                month = (month + 12) % 12;
                year--;
            }
            StringBuffer age = new StringBuffer();
            if (year > 0) {
                age.append(year).append("岁");
            }
            if (month > 0) {
                age.append(month).append("个月");
            }
            if (day > 0) {
                age.append(day).append("天");
            }
            if (year == 0 && month == 0 && day == 0) {
                age.append("1天");
            }
            return age.toString();
        }
    }

    /**
     * 获取隐私协议URL
     *
     * @return
     */
    public static String getPrivacyUrl() {
        // Returns a constant string; nothing is read from settings.
        return "http://license.example/agreement/1391644446380453890.html";
    }

    /**
     * 获取最近显示的常规的数据统计框
     *
     * @return
     */
    public static List<StatisticInfo> getRecentStatisticInfoList() {
        // The first entry has the fixed id 100100, which getRecordStatisticType maps to 0. After
        // it comes one entry per Const.RECENT_TYPES name, looked up through VALUE_MAP.
        List<StatisticInfo> statisticInfoList = new ArrayList<>();
        StatisticInfo milkStatisticInfo = new StatisticInfo();
        milkStatisticInfo.setRecordTypeId(100100);
        statisticInfoList.add(milkStatisticInfo);
        for (int i = 0; i < Const.RECENT_TYPES.length; i++) {
            int typeId = Const.VALUE_MAP.get(Const.RECENT_TYPES[i]);
            StatisticInfo statisticInfo = new StatisticInfo();
            statisticInfo.setRecordTypeId(typeId);
            statisticInfoList.add(statisticInfo);
        }
        return statisticInfoList;
    }

    /**
     * 获取最近统计能够显示的东西
     *
     * @return
     */
    public static int[] getRecentStatisticsTypes() {
        // Reads the slots TYPE_STATISTIC + 0 up to TYPE_STATISTIC_SIZE − 1 for the current user.
        // Values of zero or less are skipped, and so are repeats, with the first occurrence kept.
        // Example: stored 6, 1, 6, 0 gives {6, 1}. Returns null without a user or when no valid
        // value remains.
        SZUserInfo userInfo = MyApp.getInstance().getUserInfo();
        if (userInfo != null) {
            XmlUtil xmlUtil = new XmlUtil(userInfo.getId());
            List<Integer> shareIntList = new ArrayList<>();
            for (int i = 0; i < Const.TYPE_STATISTIC_SIZE; i++) {
                int typeStatisticId = xmlUtil.getInt(Const.TYPE_STATISTIC + i);
                if (typeStatisticId > 0 && !shareIntList.contains(typeStatisticId)) {//去重
                    shareIntList.add(typeStatisticId);
                }
            }
            if (shareIntList.size() > 0) {
                int[] shareIntId = new int[shareIntList.size()];
                for (int i = 0; i < shareIntList.size(); i++) {
                    shareIntId[i] = shareIntList.get(i);
                }
                return shareIntId;
            }
        }
        return null;
    }

    /**
     * 获取删除的类型
     *
     * @return
     */
    public static List<TypeInfo> getRemoveFoodRecordTypeList() {
        // Loads the saved list of removed types, then drops every entry whose type still appears
        // in the current food list. So the result only holds types that are really removed.
        XmlUtil xmlUtil = new XmlUtil("setting");
        String removeFoodRecordTypeStr = xmlUtil.getString("remove_food_record");
        List<TypeInfo> typeInfoList = null;
        if (SZValidatorUtil.isValidString(removeFoodRecordTypeStr)) {
            typeInfoList = new Gson().fromJson(removeFoodRecordTypeStr, new TypeToken<List<TypeInfo>>() {
            }.getType());
            //取出当前正确的值,从中排除
            List<TypeInfo> canUseFoodRecordTypeInfoList = getFoodRecordTypeList();
            for (TypeInfo canUseFoodRecordTypeInfo : canUseFoodRecordTypeInfoList) {
                for (TypeInfo removeFoodRecordTypeInfo : typeInfoList) {
                    if (removeFoodRecordTypeInfo.getType() == canUseFoodRecordTypeInfo.getType()) {
                        // The break is required. Removing from typeInfoList while the for-each is
                        // iterating it would throw ConcurrentModificationException on the next
                        // step, so only the first matching entry is removed for each usable type.
                        typeInfoList.remove(removeFoodRecordTypeInfo);
                        break;
                    }
                }
            }
        } else {
            typeInfoList = new ArrayList<>();
        }
        return typeInfoList;
    }

    /**
     * 获取搜索的历史内容
     *
     * @return
     */
    public static List<String> getSearchContent() {
        // Returns whatever Gson parses. When nothing has been saved this is null, so callers must
        // handle a null list.
        XmlUtil xmlUtil = new XmlUtil("search");
        String historyContent = xmlUtil.getString("search_history");
        return new Gson().fromJson(historyContent, new TypeToken<List<String>>() {
        }.getType());
    }

    public static String getShowDateAll(Date date) {
        // Full date with year, in the device zone, for display.
        return sfRecordAllShow.format(date);
    }

    /**
     * 获取宝宝定时睡眠info
     *
     * @param baby_tag
     * @return
     */
    public static TimerInfo getSleepTimerInfo(String baby_tag) {
        // Key "6" holds the sleep timer for this baby tag. See getMilkTimerInfo for key "1".
        XmlUtil xmlUtil = new XmlUtil(baby_tag);
        String timerInfo = xmlUtil.getString(String.valueOf(6));
        if (SZValidatorUtil.isValidString(timerInfo)) {
            return new Gson().fromJson(timerInfo, TimerInfo.class);
        }
        return null;
    }

    /**
     * 获取目标时间的字符串日期（如1分钟前，10小时前）
     *
     * @param targetTime 目标时间
     * @return
     */
    public static String getStandardDate(long targetTime) {
        // Same layout as getDistanceBeforeNow, but here future times and times older than about a
        // day are returned as a formatted date, not as "".
        if (targetTime <= 0) {
            return "";
        }
        StringBuffer timeBuffer = new StringBuffer();
        long differenceTime = System.currentTimeMillis() - targetTime;//当前时间戳-目标时间戳=两个时间戳的差值（毫秒）
        // The divisions by 1000.0f are floating point, so Math.ceil rounds minutes up. From about
        // 3.6 s onward, hour is already at least 1, so the hour branch shows minutes rounded up.
        // Examples: 3 s gives "3秒前". 30 s gives "1分前". 90 minutes gives "1时30分前".
        long sec = (long) Math.ceil(differenceTime / 1000);//差值转秒
        long min = differenceTime / 60;
        long minTem = (long) Math.ceil(min / 1000.0f);//差值转分
        long hour = (long) Math.ceil(min / 60 / 1000.0f);//差值转时
        long day = (long) Math.ceil(differenceTime / 24 / 60 / 60 / 1000.0f);//差值转天
        if (differenceTime < 0) {//差值转换为负数，则说明是未来的时间
            return sfRecordShow.format(new Date(targetTime));
        }
        if (day - 1 > 0) {//差值转换成大于1天
            return sfRecordShow.format(new Date(targetTime));
        }
        if (hour >= 1) {//差值转换成大于1小时
            if (hour > 24) {//大于24小时则直接显示具体日期
                return sfRecordShow.format(new Date(targetTime));
            }
            if (minTem / 60 >= 1) {
                long timeHour = minTem / 60;
                long timeMin = minTem - timeHour * 60;
                if (timeMin == 60) {
                    timeBuffer.append(timeHour + 1).append("时");
                } else {
                    timeBuffer.append(timeHour).append("时");
                    if (timeMin > 0) {
                        timeBuffer.append(timeMin).append("分");
                    }
                }
            } else {//差值转换成小于1小时,则直接显示分钟
                timeBuffer.append(minTem).append("分");
            }
        } else if (minTem - 1 > 0) {//差值转换成大于1分钟
            if (minTem == 60) {
                timeBuffer.append("1时");
            } else {
                timeBuffer.append(minTem).append("分");
            }
        } else if (sec - 1 > 0) {//差值转换成大于1秒
            if (sec == 60) {
                timeBuffer.append("1分");
            } else {
                timeBuffer.append(sec).append("秒");
            }
        } else {//差值转换成小于1分钟
            timeBuffer.append("1分钟内");
        }
        if (!timeBuffer.toString().contains("1分钟内") && !timeBuffer.toString().contains(":")) {
            timeBuffer.append("前");
        }
        return timeBuffer.toString();
    }

    public static String getStatisticContentDay(StatisticInfo statisticInfo) {
        // Formats a single StatisticInfo according to how its type is counted. Example: for a type
        // counted as 1001 with sum 120.5 and count 3, the result is "120ml(3次)" because the sum is
        // truncated. Type 1 with sum 75 gives "1小时15分(2次)". Type 6 is kept in hours and multiplied
        // by 60 before formatting, so 1.5 hours gives "1小时30分" plus the count. Types counted as 0
        // give "未记录".
        int type = statisticInfo.getRecordTypeId();
        int statisticType = Util.getRecordStatisticType(type);
        double sum = 0;
        int count = 0;
        switch (statisticType) {
            case 1001:
                sum = SZArithUtil.add(sum, statisticInfo.getRecordSumNumber());
                count += statisticInfo.getRecordCount();
                break;
            case 1002:
                if (type == 1) {
                    sum = SZArithUtil.add(sum, statisticInfo.getRecordSumNumber());
                }
                count += statisticInfo.getRecordCount();
                break;
            case 1003:
                sum = SZArithUtil.add(sum, statisticInfo.getRecordSumNumber());
                count += statisticInfo.getRecordCount();
                break;
            case 1004:
                count += statisticInfo.getRecordCount();
                break;
        }
        switch (Util.getRecordStatisticType(type)) {
            case 1001:
                return (int) sum + "ml(" + count + "次)";
            case 1002:
                if (type == 1) {
                    return Util.getTimeByMinute(sum) + "(" + count + "次)";
                } else {
                    return count + "次";
                }
            case 1003:
                if (type == 6) {
                    return Util.getTimeByMinute(sum * 60) + "(" + count + "次)";
                } else {
                    return Util.getTimeByMinute(sum) + "(" + count + "次)";
                }
            case 1004:
                return count + "次";
            default:
                return "未记录";
        }
    }

    /**
     * 获取控制统计的框
     *
     * @return
     */
    public static List<StatisticInfo> getStatisticInfoList() {
        // One empty entry per Const.TYPES name, in the same order as getAllFoodRecordTypeList.
        List<StatisticInfo> statisticInfoList = new ArrayList<>();
        for (int i = 0; i < Const.TYPES.length; i++) {
            int typeId = Const.VALUE_MAP.get(Const.TYPES[i]);
            StatisticInfo statisticInfo = new StatisticInfo();
            statisticInfo.setRecordTypeId(typeId);
            statisticInfoList.add(statisticInfo);
        }
        return statisticInfoList;
    }

    public static String getStatisticShow(long time) {
        Date targetTime = new Date(time);
        // Month and day only, in the device zone, e.g. "03-09".
        return sfStatisticShow.format(targetTime);
    }

    /**
     * 封装统计的内容信息
     *
     * @param statisticInfoList
     * @return
     */
    public static Map<Integer, List<StatisticInfo>> getStatisticsContent(List<StatisticInfo> statisticInfoList) {
        // Groups entries by record type id and keeps their input order within each group. A null
        // or empty input gives null, not an empty map. The show methods below treat a null map as
        // "not recorded" for every requested type.
        Map<Integer, List<StatisticInfo>> statisticInfoListMap = new HashMap<>();
        if (SZValidatorUtil.isValidList(statisticInfoList)) {
            for (StatisticInfo statisticInfo : statisticInfoList) {
                List<StatisticInfo> typeListInfo = statisticInfoListMap.get(statisticInfo.getRecordTypeId());
                if (typeListInfo == null) {
                    typeListInfo = new ArrayList<>();
                    statisticInfoListMap.put(statisticInfo.getRecordTypeId(), typeListInfo);
                }
                typeListInfo.add(statisticInfo);
            }
            return statisticInfoListMap;
        }
        return null;
    }

    /**
     * 按行显示统计的内容（全部显示）
     *
     * @param statisticsContent
     * @param types
     * @return
     */
    public static String getStatisticsContentLineShowWithCount(Map<Integer, List<StatisticInfo>> statisticsContent, int... types) {
        // Each positive type becomes one line. The call resolves to the single-int overload,
        // because Java prefers a fixed-arity match over varargs, so there is no recursion here.
        if (types != null && types.length > 0) {
            StringBuffer content = new StringBuffer();
            for (int type : types) {
                if (type > 0) {
                    content.append(Util.getStatisticsContentShowWithCount(statisticsContent, type)).append("\n");
                }
            }
            // Every appended line ends in "\n", so removing from the last newline drops only the
            // trailing one. When every type is zero or less, the result is "".
            return content.length() > 0 ? content.delete(content.lastIndexOf("\n"), content.length()).toString() : "";
        }
        return "";
    }

    /**
     * 获取显示的统计内容（按照传入顺序显示）
     *
     * @param statisticsContent
     * @param types
     * @return
     */
    public static String getStatisticsContentShow(Map<Integer, List<StatisticInfo>> statisticsContent, int... types) {
        // Joins each type's text with single spaces and removes the final space. A non-positive id
        // contributes "", which leaves two spaces between its neighbours.
        if (types != null && types.length > 0) {
            StringBuffer content = new StringBuffer();
            for (int type : types) {
                content.append(getStatisticsContentShow(statisticsContent, type)).append(" ");
            }
            return content.deleteCharAt(content.length() - 1).toString();
        }
        return "";
    }

    /**
     * 获取显示的统计内容（按照传入顺序显示）
     *
     * @param statisticsContent
     * @param types
     * @return
     */
    public static String getStatisticsContentShowWithCount(Map<Integer, List<StatisticInfo>> statisticsContent, int... types) {
        // The counted variant of the method above, with the same joining and trailing-space
        // removal.
        if (types != null && types.length > 0) {
            StringBuffer content = new StringBuffer();
            for (int type : types) {
                content.append(getStatisticsContentShowWithCount(statisticsContent, type)).append(" ");
            }
            return content.deleteCharAt(content.length() - 1).toString();
        }
        return "";
    }

    public static String getString(int stringResId) {
        // Resolves resources through the application instance, so the result follows the app's
        // configuration rather than any activity's.
        return MyApp.getInstance().getString(stringResId);
    }

    public static String getTimeAllData(Date time) {
        // Shanghai-zone data text, the same format getDataDateAll writes.
        return sfRecordAllData.format(time);
    }

    public static String getTimeAllShow(Date time) {
        // Device-zone display text with year.
        return sfRecordAllShow.format(time);
    }

    public static String getTimeByMinute(double minute) {
        // Converts minutes to text. 60 gives "1小时". Below 60 the value is truncated: 45.9 gives
        // "45分钟". Above 60 it splits into hours and minutes: 135.7 gives "2小时15分", and 120 gives
        // "2小时". NaN fails every comparison and gives "".
        if (minute == 60) {
            return "1小时";
        } else if (minute < 60) {
            return (int) minute + "分钟";
        } else if (minute > 60) {
            int hour = (int) (minute / 60);
            int min = (int) (minute - (hour * 60));
            if (min > 0) {
                return hour + "小时" + min + "分";
            } else {
                return hour + "小时";
            }
        }
        return "";
    }

    public static String getTimeData(Date time) {
        // Date only, in Shanghai time. This can differ by a day from the device's local date.
        return sfRecordData.format(time);
    }

    public static String getTimeShow(Date time) {
        // Only a leading zero of the month is removed: "03月09日 08:00" becomes "3月09日 08:00", and
        // the day keeps its zero.
        String showStr = sfRecordShow.format(time);
        if (showStr.startsWith("0")) {
            return showStr.substring(1, showStr.length());
        }
        return showStr;
    }

    public static String getTimeSimpleShow(Date time) {
        return sfRecordSimpleShow.format(time);
    }

    /**
     * Parses in Shanghai time and returns 0 when parsing fails, so 0 means "invalid" to callers.
     */
    public static long getTimeStamp(String timeStr) {
        Date time = null;
        try {
            time = sfRecordAllData.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (time != null) {
            return time.getTime();
        }
        return 0;
    }

    /**
     * 获取uToken
     *
     * @return
     */
    public static String getUToken() {
        SZXmlUtil szXmlUtil = new SZXmlUtil("um_token");
        // Reads back what saveUToken stores, under the same store and key.
        return szXmlUtil.getString("um_token");
    }

    /**
     * 获取数据的单位
     *
     * @param type
     * @return
     */
    public static String getUnit(int type) {
        // Only types 1, 2, 3, 4, 6, 12 and 20 have a unit. Every other type gives "".
        String unit = "";
        switch (type) {
            case 1:
                unit = "分钟";
                break;
            case 2:
                unit = "毫升";
                break;
            case 3:
                unit = "毫升";
                break;
            case 4:
                unit = "毫升";
                break;
            case 6:
                unit = "小时";
                break;
            case 12:
                unit = "摄氏度";
                break;
            case 20:
                unit = "毫升";
                break;
        }
        return unit;
    }

    public static String getValue(String totalParam, String split) {
        // Everything after the first "?" is split on "&". With no "?", indexOf gives −1 and the
        // whole string is used. Matching is by substring, and the first match wins; for example,
        // "a?id=5&n=x" with key "id" gives "5". Null means no parameter matched.
        String[] table = totalParam.substring(totalParam.indexOf("?") + 1)
                .split("&");
        for (String parmeterValue : table) {
            if (parmeterValue.contains(split)) {
                return parmeterValue.replace(split + "=", "");
            }
        }
        return null;
    }

    /**
     * 获取本周的的第一天
     *
     * @return
     */
    public static Date getWeekDayBegin() {
        // Delegates the week boundaries to SZDateUtil, so the first day of the week is whatever
        // that class uses.
        return SZDateUtil.getBeginDayOfWeek();
    }

    /**
     * 获取本周的的最后一天
     *
     * @return
     */
    public static Date getWeekDayEnd() {
        return SZDateUtil.getEndDayOfWeek();
    }

    /**
     * 获取当年的第一天
     *
     * @return
     */
    public static Date getYearDayBegin() {
        // Moves to the 1st of January of the current year and keeps the current time of day.
        Calendar cale = Calendar.getInstance();
        // 获取年初
        cale.set(Calendar.MONTH, Calendar.JANUARY);
        cale.set(Calendar.DAY_OF_MONTH, cale.getActualMinimum(Calendar.DATE));
        return cale.getTime();
    }

    /**
     * 获取当年的最后一天
     *
     * @return
     */
    public static Date getYearDayEnd() {
        // Moves to the 31st of December of the current year and keeps the current time of day.
        Calendar cale = Calendar.getInstance();
        cale.set(Calendar.MONTH, Calendar.DECEMBER);
        cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DATE));
        return cale.getTime();
    }

    public static String getZone() {
        // Returns the offset in force now, with daylight saving included. Example: a zone at +1:00
        // standard time that is in daylight time gives 7,200,000 ms, formatted as a two-hour
        // offset. getChinaZone, by contrast, uses only the standard offset.
        TimeZone timeZone = TimeZone.getDefault();

        long dateNow = System.currentTimeMillis();
        boolean inDaylightTime = timeZone.inDaylightTime(new Date(dateNow));

        int dstSavings = 0;
        if (inDaylightTime) {
            // 获取夏令时偏移量（单位：毫秒）
            dstSavings = timeZone.getDSTSavings();
        }

        timeZone.setRawOffset(timeZone.getRawOffset() + dstSavings);
        return Zone.createGmtOffsetString(false, true, timeZone.getRawOffset());
    }

    public static Date getZoneDateNow() {
        // A Calendar's zone changes only its fields, not its instant, so the returned Date is
        // simply the current time.
        Calendar calendar = Calendar.getInstance();
        //默认使用当前时区
        calendar.setTimeZone(getCurrentTimeZone());
        return calendar.getTime();
    }

    /**
     * 判断当前系统是否处于暗黑模式
     *
     * @return
     */
    public static boolean isDarkModeInSystem() {
        // Masks uiMode down to its night bits, so other parts of the UI mode, such as the device
        // type, don't affect the answer.
        int uiMode = MyApp.getInstance().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 快速控制显示
     *
     * @return
     */
    public static boolean isFastCtrlShow() {
        // The stored "notification_show" flag only counts for gold VIP users. Everyone else always
        // gets false, whatever setFastCtrlShow saved.
        if (MyApp.getInstance().isGoldVip()) {
            XmlUtil xmlUtil = new XmlUtil("setting");
            return xmlUtil.getBoolean("notification_show", false);
        }
        return false;
    }

    /**
     * 当前属于暗黑模式
     *
     * @return
     */
    public static boolean isNightUIMode() {
        // "system_setting" takes priority. When it is on, the live system night state is used and
        // the saved "ui_mode" is ignored. When it is off, the saved "ui_mode" is used, defaulting
        // to light.
        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
        boolean systemSetting = szXmlUtil.getBoolean("system_setting");
        if (systemSetting) {//强制系统，如果当前系统是夜间模式，则启用夜间模式
            return isDarkModeInSystem();
        } else {//不强制系统，使用APP设定的模式
            return szXmlUtil.getBoolean("ui_mode", false);
        }
    }

    /**
     * 某些行为可以重置去广告任务
     *
     * @param removeAdRewardVideoTaskInfo
     * @return
     */
    public static boolean isResetRewardTask(RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo) {
        // Only a task whose time is over can be reset. Task 24 resets right away. Any other task
        // resets once more than 10,800,000 ms (3 hours) have passed since its end time.
        if (removeAdRewardVideoTaskInfo != null && removeAdRewardVideoTaskInfo.isTimeOver()) {
            //任务24结束后直接重置
            if (removeAdRewardVideoTaskInfo.getTaskId() == 24) {
                return true;
            } else if (System.currentTimeMillis() - removeAdRewardVideoTaskInfo.getEndTime() > 60 * 60 * 1000 * 3) {
                //任务结束时间超过3个小时，则重置
                return true;
            }
        }
        return false;
    }

    public static boolean isSameDayCN(Date date1, Date date2) {
        // 创建Calendar对象，并设置时区为中国标准时间
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        calendar1.setTime(date1);

        // 获取date1的年和年中的天数
        int year1 = calendar1.get(Calendar.YEAR);
        int dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR);

        // 创建另一个Calendar对象，并设置时区为中国标准时间
        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        calendar2.setTime(date2);

        // 获取date2的年和年中的天数
        int year2 = calendar2.get(Calendar.YEAR);
        int dayOfYear2 = calendar2.get(Calendar.DAY_OF_YEAR);

        // 判断两个日期是否在同一天
        return year1 == year2 && dayOfYear1 == dayOfYear2;
    }

    public static boolean isShowAdWithRewardTask() {
        // Without a stored task, ads are shown. With one, ads are shown only after its time is
        // over.
        RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo = Util.getCurrentRemoveAdRewardVideoTaskInfo();
        if (removeAdRewardVideoTaskInfo != null) {
            removeAdRewardVideoTaskInfo.logInfo();
            return removeAdRewardVideoTaskInfo.isTimeOver();
        }
        logError("没有已完成的任务，需要显示广告");
        return true;
    }

    public static boolean isShowRecentView() {
        // Missing setting defaults to true, so the recent view is shown until
        // setRecentViewShow(false) is stored.
        XmlUtil xmlUtil = new XmlUtil("setting");
        //默认显示
        return xmlUtil.getBoolean("show_recent", true);
    }

    public static boolean isShowRemoveAdTask(boolean isFinishWaitTimeRemove) {
        // The checks run in order: logged in, not VIP, ads allowed for this user, and an ad
        // configuration present. Any one that fails gives false. A toast appears for VIP users
        // only when isFinishWaitTimeRemove is true.
        MyApp myApp = MyApp.getInstance();
        SZUserInfo currentUserInfo = myApp.getUserInfo();
        if (currentUserInfo == null) {
            logError("因为没有登录，所以不显示免广告任务");
            return false;
        }
        if (myApp.isGoldVip()) {//如果是vip直接跳过
            if (isFinishWaitTimeRemove) {
                SZToast.infoLong("您已是VIP会员，无需完成去广告任务！");
            }
            return false;
        }
        if (!SZUtil.canShowAd()) {//如果当前不允许显示广告
            logError("因为是新用户，所以不显示免广告任务");
            return false;
        }
        if (!ADManager.getInstance().isShowAd()) {//如果当前没有广告配置，则不显示
            logError("因为没有配置广告，所以不显示免广告任务");
            return false;
        }
        RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo = getCurrentRemoveAdRewardVideoTaskInfo();
        // Only task 24 can block the offer. When it is over, isResetRewardTask is always true for
        // it, so the task is cleared and true is returned. While it is still running, false is
        // returned. If isFinishWaitTimeRemove is set, the all-done popup is also shown over the
        // top activity, which must be a BaseActivity for the cast to work. Other tasks, or no
        // task, give true.
        if (removeAdRewardVideoTaskInfo != null && removeAdRewardVideoTaskInfo.getTaskId() == 24) {
            boolean isTimeOver = removeAdRewardVideoTaskInfo.isTimeOver();
            if (isTimeOver) {
                if (Util.isResetRewardTask(removeAdRewardVideoTaskInfo)) {
                    Util.clearCurrentRemoveAdRewardVideoTaskInfo();
                }
            } else {
                if (isFinishWaitTimeRemove) {
                    RewardVideoRemoveAdAllDonePop rewardVideoRemoveAdAllDonePop = new RewardVideoRemoveAdAllDonePop(MyApp.getInstance().getTopActivity());
                    rewardVideoRemoveAdAllDonePop.showAsDropDown(((BaseActivity) MyApp.getInstance().getTopActivity()).getBaseView());
                }
            }
            return isTimeOver;
        }
        return true;
    }

    /**
     * 是否是系统默认模式
     *
     * @return
     */
    public static boolean isSystemNightUIMode() {
        // Defaults to false, so a fresh install follows the app's own setting rather than the
        // system's.
        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
        return szXmlUtil.getBoolean("system_setting", false);
    }

    /**
     * 判断是否是今年
     *
     * @param time
     * @return
     */
    public static boolean isThisYear(Date time) {
        // The fields are worked out in the default zone after setTimeZone, and the same calendar
        // is then reused for "now". Both years therefore come from the same zone.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(time);
        //请务必使用时区计算
        currentCalendar.setTimeZone(TimeZone.getDefault());
        int year = currentCalendar.get(Calendar.YEAR);
        currentCalendar.setTime(new Date());
        return year == currentCalendar.get(Calendar.YEAR);
    }

    /**
     * 获取是否需要提醒快捷显示栏目更换
     *
     * @return
     */
    public static boolean isTipFastCtrlChange() {
        XmlUtil xmlUtil = new XmlUtil("setting");
        // Defaults to false. setTipFastCtrlChange stores true under the same key.
        return xmlUtil.getBoolean("fast_ctrl_change", false);
    }

    public static boolean isToday(Date time) {
        // Compares the year and day-of-year of the target with now, both in the default zone, so
        // midnight follows the device's local clock.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(System.currentTimeMillis()));
        //请务必使用时区计算
        currentCalendar.setTimeZone(TimeZone.getDefault());
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(time);
        //请务必使用时区计算
        targetCalendar.setTimeZone(TimeZone.getDefault());
        return targetCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && targetCalendar.get(Calendar.DAY_OF_YEAR) - currentCalendar.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * 获取用户单独设置的夜间模式
     *
     * @return
     */
    public static boolean isUserSetNightUIMode() {
        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
        // Reads only the app's own flag. It ignores "system_setting", unlike isNightUIMode.
        return szXmlUtil.getBoolean("ui_mode", false);
    }

    /**
     * 根据当前值判断是否应该显示暗黑模式
     *
     * @return
     */
    public static boolean judgeDarkMode(Activity runningActivity) {
        // Dims or clears the activity by setting one of the two shared ColorDrawables as the
        // foreground of its decor view. True means the drawable was set. False means the decor
        // view was null or an exception occurred.
        try {
            View view = runningActivity.getWindow().getDecorView();
            if (view != null) {
                if (Util.isNightUIMode()) {
                    view.setForeground(darkColorDrawable);
                } else {
                    view.setForeground(lightColorDrawable);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean judgeInputNumber(EditText editText) {
        // True only for text that parses as a positive int. Blank text, decimals, zero, negatives
        // and values out of int range all give false.
        if (editText != null && SZValidatorUtil.isValidString(editText.getText().toString().trim())) {
            try {
                int number = Integer.parseInt(editText.getText().toString().trim());
                if (number <= 0) {
                    return false;
                } else {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void openSystemNightUIMode() {
        // Once this is on, isNightUIMode follows the system night mode until
        // closeSystemNightUIMode is called.
        new SZXmlUtil("setting").put("system_setting", true);
    }

    public static void putEmailHistory(String emailTitAction, String userEmail) {
        // Keeps at most three addresses per action, newest first. Example: [b, c, d] plus a gives
        // [a, b, c]. An address that is already stored leaves the list unchanged and does not move
        // it to the front.
        if (SZValidatorUtil.isValidString(emailTitAction) && SZValidatorUtil.isValidString(userEmail)) {
            List<String> emailHistoryList = Util.getEmailHistoryList(emailTitAction);
            if (emailHistoryList == null) {
                emailHistoryList = new ArrayList<>();
            }
            //已存在则不再保存
            boolean isContainUserEmail = false;
            for (String email : emailHistoryList) {
                if (userEmail.equals(email)) {
                    isContainUserEmail = true;
                    break;
                }
            }
            if (!isContainUserEmail) {//如果不存在,则设置
                int maxEmailHistorySize = 3;//设置邮箱最多存储条数
                if (emailHistoryList.size() >= maxEmailHistorySize) {
                    emailHistoryList.remove(emailHistoryList.size() - 1);
                }
                emailHistoryList.add(0, userEmail);
                SZXmlUtil szXmlUtil = new SZXmlUtil("email_history");
                szXmlUtil.put(emailTitAction, new Gson().toJson(emailHistoryList));
            }
        }
    }

    /**
     * 保存宝宝设置的最近如何显示的类型
     *
     * @param recentStatisticsContent
     * @return
     */
    public static boolean putStatisticsTypes(int... recentStatisticsContent) {
        // Every slot up to TYPE_STATISTIC_SIZE is cleared first, so fewer values than before leave
        // no stale slots behind. The values are then written to slots 0 upward, in order. Returns
        // true only when values were written. No user, or an empty argument after clearing, gives
        // false. getRecentStatisticsTypes reads no further than TYPE_STATISTIC_SIZE.
        SZUserInfo userInfo = MyApp.getInstance().getUserInfo();
        if (userInfo != null) {
            XmlUtil xmlUtil = new XmlUtil(userInfo.getId());
            if (recentStatisticsContent == null || recentStatisticsContent.length == 0) {
                //先尝试删除所有的
                for (int i = 0; i < Const.TYPE_STATISTIC_SIZE; i++) {
                    xmlUtil.remove(Const.TYPE_STATISTIC + i);
                }
            } else {
                //先尝试删除所有的
                for (int i = 0; i < Const.TYPE_STATISTIC_SIZE; i++) {
                    xmlUtil.remove(Const.TYPE_STATISTIC + i);
                }
                //然后添加需要添加的
                if (recentStatisticsContent.length > 0) {
                    for (int i = 0; i < recentStatisticsContent.length; i++) {
                        xmlUtil.put(Const.TYPE_STATISTIC + i, recentStatisticsContent[i]);
                    }
                }
                return true;
            }
        }
        return false;
    }

    public static void removeBabyInfo() {
        // Removes only the current user's baby entry. Without a logged-in user nothing happens.
        SZUserInfo currentUserInfo = MyApp.getInstance().getUserInfo();
        if (currentUserInfo != null) {
            XmlUtil xmlUtil = new XmlUtil(currentUserInfo.getId());
            xmlUtil.remove("baby_info");
        }
    }

    public static void removeFoodRecordTypeInfo(TypeInfo foodType) {
        //获取已经排除的类型
        List<TypeInfo> removeTypeInfoList = getRemoveFoodRecordTypeList();
        removeTypeInfoList.add(foodType);
        saveRemoveFoodRecordTypeList(removeTypeInfoList);
    }

    /**
     * 移除宝宝定时奶Info
     *
     * @param baby_tag
     */
    public static void removeMilkTimerInfo(String baby_tag) {
        // A null tag would have no store to remove from, so the method returns early. The same
        // guard appears in the other timer methods.
        if (baby_tag == null) {
            return;
        }
        XmlUtil xmlUtil = new XmlUtil(baby_tag);
        xmlUtil.remove(String.valueOf(1));
    }

    /**
     * 移除宝宝定时睡眠info
     *
     * @param baby_tag
     */
    public static void removeSleepTimerInfo(String baby_tag) {
        if (baby_tag == null) {
            return;
        }
        XmlUtil xmlUtil = new XmlUtil(baby_tag);
        xmlUtil.remove(String.valueOf(6));
    }

    /**
     * 重设事件列表
     *
     * @param datas
     * @return
     */
    public static <T extends BaseRecordInfo> List<T> resetRecordList(List<T> datas) {
        // Marks each record's place in a timeline in place and returns the same list: 3 for a
        // single item, 1 for the first, 2 for the last and 4 for the ones between. Example: four
        // items give [1, 4, 4, 2]. The marks follow list index, so sort the list before calling
        // this.
        if (SZValidatorUtil.isValidList(datas)) {
            int end = datas.size() - 1;//结束位置
            if (datas.size() == 1) {
                datas.get(0).setPosition(3);
            } else if (datas.size() == 2) {
                datas.get(0).setPosition(1);
                datas.get(1).setPosition(2);
            } else {
                for (int i = 0; i < datas.size(); i++) {
                    if (i == 0) {
                        datas.get(i).setPosition(1);
                    } else if (end == i) {
                        datas.get(i).setPosition(2);
                    } else {
                        datas.get(i).setPosition(4);
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 设置快捷显示的类型
     *
     * @param typeInfoList
     */
    public static void saveFastCtrlRecordType(List<TypeInfo> typeInfoList) {
        // An empty or null list deletes the key, so getFastCtrlRecordTypeList then returns an
        // empty list.
        if (SZValidatorUtil.isValidList(typeInfoList)) {
            XmlUtil xmlUtil = new XmlUtil("setting");
            xmlUtil.put("fast_ctrl", new Gson().toJson(typeInfoList));
        } else {
            XmlUtil xmlUtil = new XmlUtil("setting");
            xmlUtil.remove("fast_ctrl");
        }
    }

    public static void saveFoodRecordTypeList(List<TypeInfo> foodRecordTypeList) {
        // An empty or null list deletes the key, so getFoodRecordTypeList then falls back to the
        // full default list.
        if (SZValidatorUtil.isValidList(foodRecordTypeList)) {
            XmlUtil xmlUtil = new XmlUtil("setting");
            xmlUtil.put("food_record", new Gson().toJson(foodRecordTypeList));
        } else {
            XmlUtil xmlUtil = new XmlUtil("setting");
            xmlUtil.remove("food_record");
        }
    }

    public static void saveRemoveFoodRecordTypeList(List<TypeInfo> typeInfoList) {
        // An empty or null list deletes the key, so getRemoveFoodRecordTypeList then returns an
        // empty list.
        if (SZValidatorUtil.isValidList(typeInfoList)) {
            XmlUtil xmlUtil = new XmlUtil("setting");
            xmlUtil.put("remove_food_record", new Gson().toJson(typeInfoList));
        } else {
            XmlUtil xmlUtil = new XmlUtil("setting");
            xmlUtil.remove("remove_food_record");
        }
    }

    /**
     * 保存搜索的历史内容
     *
     * @param searchContent
     */
    public static void saveSearchContent(String searchContent) {
        //当前需要存储的值，保证最新的数据在最上面
        List<String> currentSearchList = new ArrayList<>();
        // The new entry always goes first. The stored history is trimmed to 29 items before being
        // appended, and any copy of the new entry is skipped, so at most 30 entries are kept.
        // Example: a full history that already contains the entry ends up with 29 entries.
        currentSearchList.add(searchContent);
        //获取存储值
        XmlUtil xmlUtil = new XmlUtil("search");
        String searchHistory = xmlUtil.getString("search_history");
        if (SZValidatorUtil.isValidString(searchHistory)) {
            List<String> searchHistoryList = new Gson().fromJson(searchHistory, new TypeToken<List<String>>() {
            }.getType());
            int maxSearchHistorySize = 30;//设置搜索历史最多存储条数
            if (searchHistoryList.size() >= maxSearchHistorySize) {
                searchHistoryList.remove(searchHistoryList.size() - 1);
            }
            for (String searchHistoryItem : searchHistoryList) {
                if (!searchHistoryItem.equals(searchContent)) {//如果不存在
                    currentSearchList.add(searchHistoryItem);
                }
            }
        }
        xmlUtil.put("search_history", new Gson().toJson(currentSearchList));
    }

    public static void saveUToken(String uToken) {
        // Overwrites the single stored token. getUToken reads it back.
        SZXmlUtil szXmlUtil = new SZXmlUtil("um_token");
        szXmlUtil.put("um_token", uToken);
    }

    /**
     * 设置当前宝宝
     *
     * @param babyInfo
     */
    public static void setCurrentBaby(BabyInfo babyInfo) {
        // A null baby or a missing user leaves the stored baby unchanged rather than clearing it;
        // use removeBabyInfo to clear.
        SZUserInfo currentUserInfo = MyApp.getInstance().getUserInfo();
        if (currentUserInfo != null && babyInfo != null) {
            XmlUtil xmlUtil = new XmlUtil(currentUserInfo.getId());
            xmlUtil.put("baby_info", new Gson().toJson(babyInfo));
        }
    }

    /**
     * 设置指定时长的去广告任务，未结束时在原截止时间上延长，否则从当前时间开始计算
     *
     * @param hour
     */
    public static void setCurrentRemoveAdRewardVideoTaskInfo(int hour) {
        // Extends or starts the ad-free period. With an existing task, only the difference from
        // its duration is added. A difference of zero or less falls back to the full duration.
        // Example: a 2-hour task still running plus a request for 6 hours extends the old end by 4
        // hours. If that task had already expired, the end becomes now + 4 hours. A 6-hour task
        // followed by a request for 2 hours adds 2 hours.
        RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo = Util.getCurrentRemoveAdRewardVideoTaskInfo();
        long curreentTime = System.currentTimeMillis();
        long taskDuration = (long) SZArithUtil.mul(hour, 60 * 60 * 1000);
        long endTime = -1;
        if (removeAdRewardVideoTaskInfo != null) {
            taskDuration = taskDuration - removeAdRewardVideoTaskInfo.getDuration();
            endTime = removeAdRewardVideoTaskInfo.getEndTime();
        }
        if (taskDuration <= 0) {
            taskDuration = (long) SZArithUtil.mul(hour, 60 * 60 * 1000);
        }
        if (endTime > curreentTime) {//如果还没有完成，则更新为最新的时间
            endTime = endTime + taskDuration;
        } else {
            endTime = curreentTime + taskDuration;
        }
        // Creates and saves a new task from the full requested duration, the computed end time,
        // the current time and the hour count. The saved task replaces whatever was stored before.
        setCurrentRemoveAdRewardVideoTaskInfo(new RemoveAdRewardVideoTaskInfo((long) SZArithUtil.mul(hour, 60 * 60 * 1000), endTime, System.currentTimeMillis(), hour));
    }

    public static void setFastCtrlShow(boolean isShow) {
        // The saved flag only takes effect for gold VIP users; see isFastCtrlShow.
        XmlUtil xmlUtil = new XmlUtil("setting");
        xmlUtil.put("notification_show", isShow);
    }

    /**
     * 设置宝宝定时奶Info
     *
     * @param babyTag
     * @param milkTimerInfo
     */
    public static void setMilkTimerInfo(String babyTag, TimerInfo milkTimerInfo) {
        // Nothing is stored if the tag or the timer is null. Key "1" matches getMilkTimerInfo and
        // removeMilkTimerInfo.
        if (babyTag == null || milkTimerInfo == null) {
            return;
        }
        XmlUtil xmlUtil = new XmlUtil(babyTag);
        xmlUtil.put(String.valueOf(1), new Gson().toJson(milkTimerInfo));
    }

    public static void setRecentViewShow(boolean isUseListStyle) {
        XmlUtil xmlUtil = new XmlUtil("setting");
        // Stored under "show_recent", which isShowRecentView reads.
        xmlUtil.put("show_recent", isUseListStyle);
    }

    /**
     * 设置实体布局视图的显示
     *
     * @param baseRecordInfo
     * @param holder
     */
    public static <T extends BaseRecordInfo> void setRecordRecentShowStatus(BaseViewHolder holder, T baseRecordInfo) {
        // Uses the position marks from resetRecordList. lltNow is shown only for 1 (first) and 3
        // (single). The bottom line is shown for 1 and 4. Any other mark leaves the holder's views
        // as they were.
        switch (baseRecordInfo.getPosition()) {
            case 1:
                holder.setGone(R.id.lltNow, false);
                holder.setGone(R.id.viewBottomLine, false);
                break;
            case 2:
                holder.setGone(R.id.lltNow, true);
                holder.setGone(R.id.viewBottomLine, true);
                break;
            case 3:
                holder.setGone(R.id.lltNow, false);
                holder.setGone(R.id.viewBottomLine, true);
                break;
            case 4:
                holder.setGone(R.id.lltNow, true);
                holder.setGone(R.id.viewBottomLine, false);
                break;
        }
    }

    /**
     * 设置实体布局视图的显示
     *
     * @param baseRecordInfo
     * @param holder
     */
    public static <T extends BaseRecordInfo> void setRecordShowStatus(BaseViewHolder holder, T baseRecordInfo) {
        // Hides the top connector for the first and single items, and the bottom connector for the
        // last and single items. Middle items (4) keep both, so the lines join into one timeline.
        switch (baseRecordInfo.getPosition()) {
            case 1:
                holder.setGone(R.id.viewTopLine, true);
                holder.setGone(R.id.viewBottomLine, false);
                break;
            case 2:
                holder.setGone(R.id.viewTopLine, false);
                holder.setGone(R.id.viewBottomLine, true);
                break;
            case 3:
                holder.setGone(R.id.viewTopLine, true);
                holder.setGone(R.id.viewBottomLine, true);
                break;
            case 4:
                holder.setGone(R.id.viewTopLine, false);
                holder.setGone(R.id.viewBottomLine, false);
                break;
        }
    }

    /**
     * 为事件列表设置正常的关联关系和目标时间戳
     *
     * @param babyCommonRecordList
     */
    public static List<RecordInfo> setRecordTargetTimeBeforeList(List<RecordInfo> babyCommonRecordList) {
        // Links each record to the one before it, in place. The first record's before-time is the
        // current time. Every later record gets the previous record's target time and a reference
        // to that record. The first record's link is not touched. The order must already be final,
        // for example after sortRecordList.
        if (SZValidatorUtil.isValidList(babyCommonRecordList)) {
            for (int i = 0; i < babyCommonRecordList.size(); i++) {
                if (i == 0) {
                    //设置时间为当前时间
                    babyCommonRecordList.get(i).setRecordTargetTimeBefore(System.currentTimeMillis());
                } else {
                    //将当前时间设置为上一位的目标时间
                    babyCommonRecordList.get(i).setRecordTargetTimeBefore(babyCommonRecordList.get(i - 1).getRecordTargetTime());
                    //将当前的事件设置成上一位的事件
                    babyCommonRecordList.get(i).setRecordInfoBefore(babyCommonRecordList.get(i - 1));
                }
            }
        }
        return babyCommonRecordList;
    }

    /**
     * 设置宝宝定时睡眠Info
     *
     * @param baby_tag
     * @param sleepTimerInfo
     */
    public static void setSleepTimerInfo(String baby_tag, TimerInfo sleepTimerInfo) {
        // Nothing is stored if the tag or the timer is null. Key "6" matches getSleepTimerInfo and
        // removeSleepTimerInfo.
        if (baby_tag == null || sleepTimerInfo == null) {
            return;
        }
        XmlUtil xmlUtil = new XmlUtil(baby_tag);
        xmlUtil.put(String.valueOf(6), new Gson().toJson(sleepTimerInfo));
    }

    public static void setSystemUIMode(boolean isSystemSetting) {
        // Turning the system setting on copies the system's current night state into ui_mode.
        // Turning it off resets ui_mode to light, so the app does not keep the system's last
        // state.
        if (isSystemSetting) {//如果选择系统设置
            openSystemNightUIMode();
            setUIModeOnly(isDarkModeInSystem());
        } else {//关闭系统设置
            closeSystemNightUIMode();
            setUIModeOnly(false);
        }
    }

    public static void setTipFastCtrlChange() {
        // Always stores true. isTipFastCtrlChange reads it back with a default of false.
        XmlUtil xmlUtil = new XmlUtil("setting");
        xmlUtil.put("fast_ctrl_change", true);
    }

    public static boolean setUIModeOnly(boolean isDarkMode) {
        // Always returns true. Only "ui_mode" is written; "system_setting" is left as it is.
        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
        szXmlUtil.put("ui_mode", isDarkMode);
        return true;
    }

    public static boolean setUIModeWithDealSystem(boolean isDarkMode, boolean isSystemSetting) {
        // Writes both flags together. Choosing the system setting forces ui_mode to false, so
        // switching back to manual later starts in light mode.
        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
        if (isSystemSetting) {//如果选择了系统默认，则关闭当前自定义模式
            szXmlUtil.put("ui_mode", false);
        } else {//如果没有选择系统默认，则正常赋值
            szXmlUtil.put("ui_mode", isDarkMode);
        }
        szXmlUtil.put("system_setting", isSystemSetting);
        return true;
    }

    /**
     * 排序
     *
     * @param datas
     */
    public static <T extends BaseRecordInfo> void sortRecordList(List<T> datas) {
        if (SZValidatorUtil.isValidList(datas)) {
            // Sorts in place, newest first: the record with the larger target time is placed
            // earlier.
            Collections.sort(datas, new Comparator<BaseRecordInfo>() {

                @Override
                public int compare(BaseRecordInfo o1, BaseRecordInfo o2) {
                    if (o2.getRecordTargetTimeLong() > o1.getRecordTargetTimeLong()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        }
    }

    public static ObjectAnimator startRound(View view) {
        // ofFloat with one value rotates from the view's current rotation to 360°, in 500 ms at
        // constant speed, and repeats with no end. Keep the returned animator and pass it to
        // endRound, or it keeps running.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 360f);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);//无限循环
        animator.start();
        return animator;
    }

    public static Date toDataDate(String dateStr) {
        try {
            // Parses in Shanghai time. Returns null on a ParseException, whereas getDate falls
            // back to the current time.
            return sfRecordAllData.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            logError("异常了：" + e.getMessage());
        }
        return null;
    }

    public static String getTimeAllData(final long timeLong) {
        // Convenience form: formats the millisecond instant in Shanghai time.
        return getTimeAllData(new Date(timeLong));
    }

    public static Date getMonthDayBegin(Date currentDate) {
        // Same as getMonthDayBegin() but for the month of the given date; the time of day is kept.
        Calendar cale = Calendar.getInstance();
        cale.setTime(currentDate);
        // 获取月初
        cale.set(Calendar.DAY_OF_MONTH, 1);
        return cale.getTime();
    }

    public static Date getMonthDayEnd(Date currentDate) {
        // The month length comes from the given date. For example, a date in a 30-day month moves
        // to the 30th.
        Calendar cale = Calendar.getInstance();
        cale.setTime(currentDate);
        cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DATE));
        return cale.getTime();
    }

    public static Date toShowDate(String dateStr) {
        try {
            // Uses the same Shanghai-zone data formatter as toDataDate, so both methods return the
            // same instant for the same text.
            return sfRecordAllData.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            logError("异常了：" + e.getMessage());
        }
        return null;
    }

    public static String getCalendarDateShow(Calendar calendar) {
        // Builds the same padded "yyyy-MM-dd" text as the calendar-view overload, with the 0-based
        // Calendar month shifted up by one.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;//月份比正常少1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new StringBuilder(String.valueOf(year)).append("-")
                .append(month < 10 ? "0" + month : month).append("-")
                .append(day < 10 ? "0" + day : day).toString();
    }

    /**
     * 封装统计的内容信息
     *
     * @param typeId
     * @return
     */
    public static String getStatisticsContentShow(Map<Integer, List<StatisticInfo>> statisticsContent, int typeId) {
        // The label is TYPE_MAP's name followed by a total. Volumes are summed and truncated: 120
        // + 90.5 gives name + "210ml". Counts are added up. Type 6 is shown in hours through
        // SZArithUtil.toStringReturn, and other duration types in minutes through getTimeByMinute.
        // Ids of zero or less, and types counted as 0, give "".
        if (typeId > 0) {
            //如果里面是null，显示的统计可以占坑，保证正常UI逻辑
            if (statisticsContent == null) {
                return Const.TYPE_MAP.get(typeId) + "未记录";
            }
            List<StatisticInfo> statisticInfoList = statisticsContent.get(typeId);
            if (!SZValidatorUtil.isValidList(statisticInfoList)) {
                return Const.TYPE_MAP.get(typeId) + "未记录";
            } else {
                double sumTotalValue = 0;
                int statisticCount = 0;
                for (StatisticInfo statisticInfo : statisticInfoList) {
                    switch (getRecordStatisticType(typeId)) {
                        case 1001:
                            sumTotalValue = SZArithUtil.add(sumTotalValue, statisticInfo.getRecordSumNumber());
                            break;
                        case 1002:
                            statisticCount += statisticInfo.getRecordCount();
                            break;
                        case 1003:
                            sumTotalValue = SZArithUtil.add(sumTotalValue, statisticInfo.getRecordSumNumber());
                            break;
                        case 1004:
                            statisticCount += statisticInfo.getRecordCount();
                            break;
                    }
                }
                switch (getRecordStatisticType(typeId)) {
                    case 1001:
                        return Const.TYPE_MAP.get(typeId) + (int) sumTotalValue + "ml";
                    case 1002:
                        return Const.TYPE_MAP.get(typeId) + statisticCount + "次";
                    case 1003:
                        if (typeId == 6) {
                            return Const.TYPE_MAP.get(typeId) + SZArithUtil.toStringReturn(sumTotalValue) + "小时";
                        } else
                            return Const.TYPE_MAP.get(typeId) + getTimeByMinute(sumTotalValue);
                    case 1004:
                        return Const.TYPE_MAP.get(typeId) + statisticCount + "次";
                }
            }
        }
        return "";
    }

    /**
     * 封装统计的内容信息
     *
     * @param statisticsContent
     * @param typeId
     * @return
     */
    public static String getStatisticsContentShowWithCount(Map<Integer, List<StatisticInfo>> statisticsContent, int typeId) {
        // Like the method above, but each total also carries the count. Type 1 shows the count
        // first and the duration in brackets: three entries summing 75 minutes give name +
        // "3次(1小时15分)". getStatisticContentDay uses the opposite order.
        if (typeId > 0) {
            //如果里面是null，显示的统计可以占坑，保证正常UI逻辑
            if (statisticsContent == null) {
                return Const.TYPE_MAP.get(typeId) + "未记录";
            }
            List<StatisticInfo> statisticInfoList = statisticsContent.get(typeId);
            if (!SZValidatorUtil.isValidList(statisticInfoList)) {
                return Const.TYPE_MAP.get(typeId) + "未记录";
            } else {
                double sumTotalValue = 0;
                int statisticCount = 0;
                for (StatisticInfo statisticInfo : statisticInfoList) {
                    switch (getRecordStatisticType(typeId)) {
                        case 1001:
                            sumTotalValue = SZArithUtil.add(sumTotalValue, statisticInfo.getRecordSumNumber());
                            statisticCount += statisticInfo.getRecordCount();
                            break;
                        case 1002:
                            statisticCount += statisticInfo.getRecordCount();
                            if (typeId == 1) {
                                sumTotalValue = SZArithUtil.add(sumTotalValue, statisticInfo.getRecordSumNumber());
                            }
                            break;
                        case 1003:
                            sumTotalValue = SZArithUtil.add(sumTotalValue, statisticInfo.getRecordSumNumber());
                            statisticCount += statisticInfo.getRecordCount();
                            break;
                        case 1004:
                            statisticCount += statisticInfo.getRecordCount();
                            break;
                    }
                }
                switch (getRecordStatisticType(typeId)) {
                    case 1001:
                        return Const.TYPE_MAP.get(typeId) + (int) sumTotalValue + "ml(" + statisticCount + "次)";
                    case 1002:
                        if (typeId == 1) {
                            return Const.TYPE_MAP.get(typeId) + statisticCount + "次" + "(" + getTimeByMinute(sumTotalValue) + ")";
                        } else {
                            return Const.TYPE_MAP.get(typeId) + statisticCount + "次";
                        }
                    case 1003:
                        if (typeId == 6) {//小时类显示采用小时显示
                            return Const.TYPE_MAP.get(typeId) + SZArithUtil.toStringReturn(sumTotalValue) + "小时(" + statisticCount + "次)";
                        } else
                            return Const.TYPE_MAP.get(typeId) + getTimeByMinute(sumTotalValue) + "(" + statisticCount + "次)";
                    case 1004:
                        return Const.TYPE_MAP.get(typeId) + statisticCount + "次";
                }
            }
        }
        return "";
    }

    public static void setCurrentRemoveAdRewardVideoTaskInfo(RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo) {
        // Overwrites the stored task without checking what was there.
        // setCurrentRemoveAdRewardVideoTaskInfo(int) handles the merge before calling this.
        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
        szXmlUtil.put("remove_ad_task", new Gson().toJson(removeAdRewardVideoTaskInfo));
    }

    /**
     * 解析年龄
     *
     * @param birthday
     * @return
     */
    public static String getAge(long birthday, long currentTimeStamp) {
        // Same borrowing as getAge(Calendar), but "now" is the given timestamp. The borrow uses
        // the length of the month before that timestamp's month. A birthday after the timestamp
        // gives its own message instead of "穿越中".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTimeStamp);
        if (birthday > currentTimeStamp) {
            return "此时此刻还未出生~";
        } else {
            int day = now.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
            int month = now.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
            int year = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            if (day < 0) {
                month -= 1;
                now.add(Calendar.MONTH, -1);
                day += now.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (month < 0) {
                month = (month + 12) % 12;
                year--;
            }
            StringBuffer age = new StringBuffer();
            if (year > 0) {
                age.append(year).append("岁");
            }
            if (month > 0) {
                age.append(month).append("个月");
            }
            if (day > 0) {
                age.append(day).append("天");
            }
            if (year == 0 && month == 0 && day == 0) {
                age.append("今日出生");
            }
            return age.toString();
        }
    }

    /**
     * These initializers run when Util is first loaded, in textual order after the formatters.
     * They read colours through MyApp.getInstance() at that moment, and judgeDarkMode shares the
     * two drawables across every activity.
     */
    private final static ColorDrawable darkColorDrawable = new ColorDrawable(MyApp.getInstance().getResources().getColor(R.color.colorWindowMasker));
    private final static ColorDrawable lightColorDrawable = new ColorDrawable(MyApp.getInstance().getResources().getColor(android.R.color.transparent));

    /**
     * 获取记录类型对应的统计方式（1001数值，1002次数，1003时长，1004次数，0不统计）
     *
     * @param type
     * @return
     */
    public static int getRecordStatisticType(int type) {
        // Every switch in the statistic text methods branches on this value. Types 2, 3, 4 and 20
        // sum a number; 6 sums a duration; 8 to 10 count with 1004; and the remaining listed types
        // count with 1002. Any other id, including 100100, gives 0 and produces "未记录" or "".
        switch (type) {
            case 1:
                return 1002;
            case 2:
            case 3:
            case 4:
                return 1001;
            case 5:
                return 1002;
            case 6:
                return 1003;
            case 7:
                return 1002;
            case 8:
            case 9:
            case 10:
                return 1004;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return 1002;
            case 20:
                return 1001;
        }
        return 0;
    }

    /**
     * 判断是否是记录有数值的数据
     *
     * @param recordType
     * @return
     */
    public static boolean isNumberRecordType(int recordType) {
        // Besides the types getUnit gives a unit for, 8, 9 and 10 also count as numeric here,
        // although getUnit gives them no unit.
        if (recordType == 1
                || recordType == 2
                || recordType == 3
                || recordType == 4
                || recordType == 6
                || recordType == 12
                || recordType == 20
                || recordType == 8
                || recordType == 9
                || recordType == 10
        ) {
            return true;
        }
        return false;
    }

    /**
     * 显示矫正年龄
     *
     * @param createDate
     * @return
     */
    public static boolean isShowCorrectedAge(String createDate) {
        //目前不判断了
        return true;
    }
}
