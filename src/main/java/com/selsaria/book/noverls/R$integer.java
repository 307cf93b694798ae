package com.selsaria.book.noverls;

/**
 * Integer type is 0x0A. Its only entry is 0x7F0A0000 = 2131361792, read through getInteger.
 */
public final class R$integer {
   public static final int default_circle_indicator_orientation = 2131361792;

   public R$integer() {
   }
}
