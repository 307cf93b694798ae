/*
 * Converts days to milliseconds and parses time strings, turning any parse failure, null input
 * included, into 0.
 */
package com.melneza.common.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具，解析失败时返回0
 */
public class DateUtils {

    public static long dayToMilliseconds(int day) {
        // The 24L makes the product long: 30 days is 2,592,000,000 ms, beyond int range.
        return day * 24L * 60 * 60 * 1000;
    }

    /**
     * 毫秒数字符串
     */
    public static long parseFromLongString(String time) {
        try {
            // Surrounding spaces are trimmed, so " 1500 " gives 1500.
            return Long.parseLong(time.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * UTC时间，如 2015-06-01T08:30:00.000Z
     */
    public static long parseYmdThmsSZ(String time) {
        // A new format on each call keeps calls from sharing SimpleDateFormat's state; the Z is
        // matched as a literal and the zone is fixed to UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
