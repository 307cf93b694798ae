package com.baidu.ops.appunion.sdk.download;

/**
 * Stand-in for Baidu AppUnion's download settings: debug logging off.
 */
public class DownloadConfig {
    public static boolean DEBUG = false;
}
