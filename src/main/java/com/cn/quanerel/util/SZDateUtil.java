package com.cn.quanerel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day ranges, day comparisons and the date formats of the screens, all in the device's time
 * zone but the data form requests send, which is Beijing time as the app's data is. A day runs
 * from 00:00:00.000 to 23:59:59.999; weeks start on Monday.
 */
public class SZDateUtil {

    private static final String SHOW_YEAR_MONTH_DATE = "yyyy年MM月dd日";
    private static final String SHOW_DATE_ALL = "yyyy年MM月dd日 HH:mm";
    private static final String DATA_DATE_ALL = "yyyy-MM-dd HH:mm:ss";
    private static final String SIMPLE_YEAR_MONTH_DATE = "yyyy-MM-dd";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 2024年03月05日
     */
    public static String getShowYearMonthDate(Date date) {
        return format(SHOW_YEAR_MONTH_DATE, date);
    }

    /**
     * 2024年03月05日 08:30
     */
    public static String getShowDateAll(Date date) {
        return format(SHOW_DATE_ALL, date);
    }

    /**
     * 2024-03-05 08:30:00 in Beijing time, the form requests send.
     */
    public static String getDataDateAll(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATA_DATE_ALL, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(date);
    }

    /**
     * 2024-03-05
     */
    public static String getSimpleYearMonthDateTime(Date date) {
        return format(SIMPLE_YEAR_MONTH_DATE, date);
    }

    /**
     * Reads the day of a text starting with yyyy-MM-dd (a time after it is ignored); null when
     * it is not one.
     */
    public static Date getSimpleYearMonthDateTime(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SIMPLE_YEAR_MONTH_DATE, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar dayBegin(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Date dayEnd(Calendar dayBegin) {
        dayBegin.add(Calendar.DAY_OF_MONTH, 1);
        dayBegin.add(Calendar.MILLISECOND, -1);
        return dayBegin.getTime();
    }

    public static Date getOneDateBegin(Date date) {
        return dayBegin(date).getTime();
    }

    public static Date getOneDateEnd(Date date) {
        return dayEnd(dayBegin(date));
    }

    /**
     * The day given as Date's fields: year - 1900, month from 0, day of month.
     */
    public static Date getOneDateBegin(int year, int month, int day) {
        return dayBegin(ofDay(year, month, day)).getTime();
    }

    public static Date getOneDateEnd(int year, int month, int day) {
        return dayEnd(dayBegin(ofDay(year, month, day)));
    }

    private static Date ofDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year + 1900, month, day);
        return calendar.getTime();
    }

    /**
     * The begin of the day the given number of days before today.
     */
    public static Date getBeforeDateBegin(int days) {
        Calendar calendar = dayBegin(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    /**
     * The same time of day, the given number of days later.
     */
    public static Date getAfterDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Monday 00:00 of this week.
     */
    public static Date getBeginDayOfWeek() {
        Calendar calendar = dayBegin(new Date());
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int fromMonday = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return calendar.getTime();
    }

    /**
     * Sunday 23:59:59.999 of this week.
     */
    public static Date getEndDayOfWeek() {
        Calendar calendar = dayBegin(getBeginDayOfWeek());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return dayEnd(calendar);
    }

    /**
     * True when the day of first is before the day of second.
     */
    public static boolean compareDay(Date first, Date second) {
        return getOneDateBegin(first).before(getOneDateBegin(second));
    }

    public static boolean isSameDay(Date first, Date second) {
        return getOneDateBegin(first).equals(getOneDateBegin(second));
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isYesterday(Date date) {
        return isSameDay(date, getAfterDate(new Date(), -1));
    }

    public static boolean isThisYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == year;
    }

    /**
     * Calendar days from the day of start to the day of stop; 0 on the same day.
     */
    public static int getDayDistance(Date start, Date stop) {
        long diff = getOneDateBegin(stop).getTime() - getOneDateBegin(start).getTime();
        // Rounded, so a day made 23 or 25 hours long by daylight saving still counts as one.
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    /**
     * 今天08:30, 昨天08:30, 明天08:30, else 3月5日 08:30; with isShowYear a time of another year
     * shows 2023年3月5日 08:30.
     */
    public static String getNearByTimeShow(long time, boolean isShowYear) {
        Date date = new Date(time);
        String hm = format("HH:mm", date);
        if (isToday(date)) {
            return "今天" + hm;
        }
        if (isYesterday(date)) {
            return "昨天" + hm;
        }
        if (isSameDay(date, getAfterDate(new Date(), 1))) {
            return "明天" + hm;
        }
        if (isShowYear && !isThisYear(date)) {
            return format("yyyy年M月d日 HH:mm", date);
        }
        return format("M月d日 HH:mm", date);
    }
}
