// Stand-in for haibin CalendarView's Calendar (com.haibin.calendarview, not served by any
// registry): one day of the calendar view, with a month counted from 1.
package com.haibin.calendarview;

import java.util.GregorianCalendar;

public class Calendar {
    private final int year;
    private final int month;
    private final int day;

    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * No lunar calendar is kept: the text is empty.
     */
    public String getLunar() {
        return "";
    }

    /**
     * The start of the day in the default time zone.
     */
    public long getTimeInMillis() {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    int key() {
        return year * 10000 + month * 100 + day;
    }
}
