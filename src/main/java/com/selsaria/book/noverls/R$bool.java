package com.selsaria.book.noverls;

/**
 * Bool type is 0x0B. centered is 0x7F0B0000 = 2131427328.
 */
public final class R$bool {
   public static final int default_circle_indicator_centered = 2131427328;
   public static final int default_circle_indicator_snap = 2131427329;

   public R$bool() {
   }
}
