package com.baidu.mobads;

/**
 * Stand-in for Baidu mobads' interstitial kinds.
 */
public enum AdSize {
    VideoSwitch
}
