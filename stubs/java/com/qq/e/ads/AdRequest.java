package com.qq.e.ads;

/**
 * Stand-in for Tencent GDT's banner request; it carries nothing here.
 */
public class AdRequest {
}
