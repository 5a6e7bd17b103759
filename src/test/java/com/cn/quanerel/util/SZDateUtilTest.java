/*
 * Checks SZDateUtil's day boundaries, week range, day comparisons and date formats against dates
 * built in a fixed time zone. Each test runs with the default zone set to Asia/Shanghai, and
 * tearDown puts the machine's zone back afterwards.
 */
package com.cn.quanerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The day ranges and formats the record lists, statistics and export send and show.
 */
public class SZDateUtilTest {

    /**
     * The zone that was the default before the test, kept so tearDown can restore it.
     */
    private TimeZone defaultZone;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        // Pinning the zone makes every formatted string and midnight boundary below the same on
        // any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Builds a local time with seconds and milliseconds at zero, because clear() wipes them first;
     * month is 1-based here and becomes Calendar's 0-based month, so (2024, 3, 5) is 5 March.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }

    @Test
    public void dayRangesCoverTheWholeDay() {
        Date noon = at(2024, 3, 5, 12, 30);
        assertEquals("2024-03-05 00:00:00", SZDateUtil.getDataDateAll(SZDateUtil.getOneDateBegin(noon)));
        assertEquals("2024-03-05 23:59:59", SZDateUtil.getDataDateAll(SZDateUtil.getOneDateEnd(noon)));
        // The day ends on its last millisecond, 23:59:59.999, not on a whole second.
        assertEquals(999, SZDateUtil.getOneDateEnd(noon).getTime() % 1000);
        // The picker's form: year - 1900 and month from 0.
        assertEquals(SZDateUtil.getOneDateBegin(noon), SZDateUtil.getOneDateBegin(124, 2, 5));
        assertEquals(SZDateUtil.getOneDateEnd(noon), SZDateUtil.getOneDateEnd(124, 2, 5));
        // The last day of February in a leap year ends before March starts.
        assertEquals(at(2024, 3, 1, 0, 0).getTime() - 1, SZDateUtil.getOneDateEnd(124, 1, 29).getTime());
    }

    @Test
    public void weekRunsFromMondayToSunday() {
        Date begin = SZDateUtil.getBeginDayOfWeek();
        Date end = SZDateUtil.getEndDayOfWeek();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(begin);
        assertEquals(Calendar.MONDAY, calendar.get(Calendar.DAY_OF_WEEK));
        assertEquals(begin, SZDateUtil.getOneDateBegin(begin));
        calendar.setTime(end);
        assertEquals(Calendar.SUNDAY, calendar.get(Calendar.DAY_OF_WEEK));
        // Monday to the following Sunday is six days apart.
        assertEquals(6, SZDateUtil.getDayDistance(begin, end));
        // The current moment always falls inside the week that these two dates bound.
        assertFalse(new Date().before(begin) || new Date().after(end));
    }

    @Test
    public void dayComparisonsIgnoreTheTimeOfDay() {
        Date lateEvening = at(2024, 3, 5, 23, 59);
        Date earlyNextDay = at(2024, 3, 6, 0, 1);
        // compareDay holds only when the first date's day is strictly before the second's; two
        // minutes apart across midnight still counts, but the reverse order and the same day do
        // not.
        assertTrue(SZDateUtil.compareDay(lateEvening, earlyNextDay));
        assertFalse(SZDateUtil.compareDay(earlyNextDay, lateEvening));
        assertFalse(SZDateUtil.compareDay(lateEvening, at(2024, 3, 5, 0, 0)));
        assertTrue(SZDateUtil.isSameDay(lateEvening, at(2024, 3, 5, 0, 0)));
        assertEquals(1, SZDateUtil.getDayDistance(lateEvening, earlyNextDay));
        // 2024-01-01 08:00 to 2025-01-01 07:00 is an hour short of 366 full days, yet it counts
        // 366, because calendar days are counted and 2024 is a leap year.
        assertEquals(366, SZDateUtil.getDayDistance(at(2024, 1, 1, 8, 0), at(2025, 1, 1, 7, 0)));
        assertTrue(SZDateUtil.isToday(new Date()));
        assertTrue(SZDateUtil.isYesterday(SZDateUtil.getAfterDate(new Date(), -1)));
        // getBeforeDateBegin(7) is midnight of the day seven days back.
        assertEquals(SZDateUtil.getOneDateBegin(SZDateUtil.getAfterDate(new Date(), -7)), SZDateUtil.getBeforeDateBegin(7));
    }

    @Test
    public void dayDistanceCountsDaysAcrossDaylightSaving() {
        // tearDown also undoes this change of zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // The night of 31 March 2024 has 23 hours there.
        assertEquals(2, SZDateUtil.getDayDistance(at(2024, 3, 30, 12, 0), at(2024, 4, 1, 12, 0)));
    }

    @Test
    public void formatsAndTheSearchDayRoundTrip() {
        Date date = at(2024, 3, 5, 8, 7);
        assertEquals("2024年03月05日", SZDateUtil.getShowYearMonthDate(date));
        assertEquals("2024年03月05日 08:07", SZDateUtil.getShowDateAll(date));
        assertEquals("2024-03-05 08:07:00", SZDateUtil.getDataDateAll(date));
        // A search condition keeps "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"; the day is read from
        // either, and the next day is written back in the short form.
        assertEquals(at(2024, 3, 5, 0, 0), SZDateUtil.getSimpleYearMonthDateTime("2024-03-05 18:00:00"));
        assertEquals("2024-03-01", SZDateUtil.getSimpleYearMonthDateTime(
                SZDateUtil.getAfterDate(SZDateUtil.getSimpleYearMonthDateTime("2024-02-29"), 1)));
        // Text that cannot be parsed gives null rather than an exception.
        assertEquals(null, SZDateUtil.getSimpleYearMonthDateTime("no date"));
    }
}
