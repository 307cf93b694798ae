package com.qq.e.ads;

/**
 * Stand-in for Tencent GDT's banner sizes.
 */
public enum AdSize {
    BANNER
}
