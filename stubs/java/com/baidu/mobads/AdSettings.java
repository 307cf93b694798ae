package com.baidu.mobads;

import java.util.Calendar;

/**
 * Stand-in for Baidu mobads' targeting settings (the SDK is not served). Targeting goes with ad
 * requests, and this stand-in's requests all end in "no ad", so it keeps nothing.
 */
public class AdSettings {

    public enum Sex {
        MALE, FEMALE
    }

    public static void setBirthday(Calendar birthday) {
    }

    public static void setCity(String city) {
    }

    public static void setHob(String[] hobbies) {
    }

    public static void setKey(String[] keywords) {
    }

    public static void setSex(Sex sex) {
    }

    public static void setZip(String zip) {
    }
}
