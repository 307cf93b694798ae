/*
 * Formats epoch milliseconds in the default time zone, building a fresh formatter on each call so
 * threads never share one.
 */
package com.selsaria.book.noverls.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** A moment (milliseconds) as "2026-12-17 15:40". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
