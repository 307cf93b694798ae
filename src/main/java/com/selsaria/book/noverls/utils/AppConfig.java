/*
 * Process-wide settings kept as public static mutable fields. Other code reads and writes them
 * directly, with no synchronization, so a change is seen by every caller.
 */
package com.selsaria.book.noverls.utils;

public class AppConfig {
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static boolean autoUpdateEnabled = true;
    public static String channelCode = "M";
    public static int sourceType = 2;
    public static int loadCount = 0;
    public static int errorCount = 0;
    public static String typefaceConfigUrl = "http://www.bookapp.example/configs/app_typeface.txt";
    public static String tingSiteConfigUrl = "http://www.bookapp.example/configs/app_ting_site.txt";
}
