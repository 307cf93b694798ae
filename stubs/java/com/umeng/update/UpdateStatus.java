package com.umeng.update;

/**
 * Stand-in for Umeng's update check outcomes: the only one reported here is "no update".
 */
public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
}
