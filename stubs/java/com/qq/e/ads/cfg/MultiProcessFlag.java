package com.qq.e.ads.cfg;

/**
 * Stand-in for Tencent GDT's multi-process switch; with no SDK there is nothing to switch.
 */
public class MultiProcessFlag {

    public static void setMultiProcess(boolean multiProcess) {
    }
}
