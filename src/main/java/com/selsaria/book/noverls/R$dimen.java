package com.selsaria.book.noverls;

public final class R$dimen {
   public static final int default_circle_indicator_padding = 2131296264;
   /**
    * The circle indicator trio is numbered radius 2131296262, stroke width 2131296263, padding
    * 2131296264, not in the alphabetical order listed.
    */
   public static final int default_circle_indicator_radius = 2131296262;
   public static final int default_circle_indicator_stroke_width = 2131296263;
   public static final int default_read_text_size = 2131296256;
   public static final int header_footer_left_right_padding = 2131296260;
   public static final int header_footer_top_bottom_padding = 2131296261;
   public static final int indicator_corner_radius = 2131296258;
   public static final int indicator_internal_padding = 2131296259;
   public static final int indicator_right_padding = 2131296257;
   public static final int list_padding = 2131296278;
   /**
    * The nine reading_board names hold 2131296268 to 2131296276. They begin with the default text
    * size and status bar height, then the left, top, bottom and bottom_ad paddings, then line and
    * paragraph spacing, and end with page shadow width.
    */
   public static final int reading_board_canvas_padding_bottom = 2131296272;
   public static final int reading_board_canvas_padding_bottom_ad = 2131296273;
   public static final int reading_board_canvas_padding_left = 2131296270;
   public static final int reading_board_canvas_padding_top = 2131296271;
   public static final int reading_board_default_text_size = 2131296268;
   public static final int reading_board_line_spacing = 2131296274;
   public static final int reading_board_page_shadow_width = 2131296276;
   public static final int reading_board_paragraph_spacing = 2131296275;
   public static final int reading_board_status_bar_height = 2131296269;
   public static final int shadow_width = 2131296279;
   public static final int slide_show_text_bg_margin_top = 2131296267;
   public static final int slide_show_text_padding = 2131296266;
   public static final int slide_show_text_size = 2131296265;
   public static final int slidingmenu_offset = 2131296277;

   public R$dimen() {
   }
}
