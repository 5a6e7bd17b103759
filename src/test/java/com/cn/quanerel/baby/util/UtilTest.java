package com.cn.quanerel.baby.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

/**
 * The app's times: what it sends is Beijing wall time, the statistics name the device's zone,
 * and day checks of the server's days are made in Beijing.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    // 2024-03-05 00:00:00 UTC, 08:00 in Beijing.
    private static final long MARCH_5_UTC = 1709596800000L;

    @Test
    public void dataTimesAreBeijingWallTime() {
        assertEquals("2024-03-05 08:00:00", Util.getDataDateAll(new Date(MARCH_5_UTC)));
        assertEquals("2024-03-05 08:00:00", Util.getTimeAllData(MARCH_5_UTC));
        assertEquals("2024-03-05", Util.getTimeData(new Date(MARCH_5_UTC)));
        assertEquals(MARCH_5_UTC, Util.getDate("2024-03-05 08:00:00").getTime());
        // Moving a timestamp between Beijing and the device zone and back changes nothing.
        assertEquals(MARCH_5_UTC, Util.currentTimestampToChinaDate(Util.chinaTimestampToCurrentDate(MARCH_5_UTC).getTime()).getTime());
    }

    @Test
    public void daysAreBeijingDaysAndTheZoneIsTheDevicesOffset() {
        long lateUtc = MARCH_5_UTC - 30 * 60 * 1000L;   // 23:30 UTC on the 4th, 07:30 on the 5th in Beijing
        assertTrue(Util.isSameDayCN(new Date(lateUtc), new Date(MARCH_5_UTC + 3600 * 1000L)));
        assertFalse(Util.isSameDayCN(new Date(MARCH_5_UTC + 16 * 3600 * 1000L), new Date(MARCH_5_UTC)));
        TimeZone defaultZone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals("+05:30", Util.getZone());
            TimeZone.setDefault(TimeZone.getTimeZone("America/Caracas"));
            assertEquals("-04:00", Util.getZone());
        } finally {
            TimeZone.setDefault(defaultZone);
        }
    }

    @Test
    public void recentTimesShowTodayAndYesterday() {
        long now = System.currentTimeMillis();
        String hm = Util.getTimeSimpleShow(new Date(now));
        assertEquals("今天" + hm, Util.getNearByTimeShow(now));
        assertEquals("昨天" + hm, Util.getNearByTimeShow(now - 24 * 3600 * 1000L));
        assertFalse(Util.getTimeShow(new Date(MARCH_5_UTC)).startsWith("0"));
    }
}
