/*
 * Maps each animation resource name to its int ID as a public static final constant, with nothing
 * else in the class but a public no-argument constructor. Because these are compile-time
 * constants, classes that use them hold copies of the numbers.
 */
package com.selsaria.book.noverls;

public final class R$anim {
   /**
    * IDs run in declaration order, one apart. close_main is 2130968576, so
    * umeng_fb_slide_out_from_right, 17 entries later, is 2130968593.
    */
   public static final int close_main = 2130968576;
   public static final int close_next = 2130968577;
   public static final int dialog_source_in = 2130968578;
   public static final int dialog_source_out = 2130968579;
   public static final int fade_in = 2130968580;
   public static final int fade_out = 2130968581;
   public static final int open_main = 2130968582;
   public static final int open_next = 2130968583;
   public static final int progress_book_downloading = 2130968584;
   public static final int progress_dialog_loading = 2130968585;
   public static final int shake = 2130968586;
   public static final int shake_7 = 2130968587;
   public static final int slide_left_in = 2130968588;
   public static final int slide_left_out = 2130968589;
   public static final int umeng_fb_slide_in_from_left = 2130968590;
   public static final int umeng_fb_slide_in_from_right = 2130968591;
   public static final int umeng_fb_slide_out_from_left = 2130968592;
   public static final int umeng_fb_slide_out_from_right = 2130968593;

   public R$anim() {
   }
}
