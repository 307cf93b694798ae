package com.selsaria.book.noverls;

/**
 * Raw type is 0x05. die is 0x7F050000 = 2131034112.
 */
public final class R$raw {
   public static final int die = 2131034112;
   public static final int sfx_point = 2131034113;
   public static final int sfx_swooshing = 2131034114;
   public static final int sfx_wing = 2131034115;
   public static final int win = 2131034116;

   public R$raw() {
   }
}
