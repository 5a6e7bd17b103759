/*
 * Formats a UTC offset in milliseconds as a sign, two-digit hours, an optional colon and two-digit
 * minutes, optionally prefixed with "GMT". getCurrentTimeZone applies it to the default zone's raw
 * offset, which leaves out daylight saving.
 */
package com.cn.quanerel.baby.common;

import java.util.TimeZone;

public class Zone {

    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops leftover seconds; e.g. 19800000 ms gives 330 minutes, formatted
        // as "+05:30", and -18000000 gives "-05:00".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits; longer numbers are appended whole.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    public static String getCurrentTimeZone() {
        return createGmtOffsetString(false, true, TimeZone.getDefault().getRawOffset());
    }
}
