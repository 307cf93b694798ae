package com.selsaria.book.noverls;

public final class R$color {
   /**
    * ac_share_trans_bg at 2131230826 comes numerically after action_bar_red at 2131230825 even
    * though it is listed first, so position here says nothing about the ID.
    */
   public static final int ac_share_trans_bg = 2131230826;
   public static final int action_bar_red = 2131230825;
   public static final int auto_read_line = 2131230809;
   public static final int bg_notifi_download = 2131230836;
   public static final int bg_remove_ad_plant_pressed = 2131230808;
   public static final int bg_shelf_download = 2131230780;
   public static final int bg_source_dialog_divider = 2131230793;
   public static final int bg_source_dialog_pressed = 2131230794;
   public static final int black = 2131230726;
   public static final int blue = 2131230722;
   public static final int book_actionbar_pressed = 2131230742;
   public static final int book_default_red = 2131230741;
   public static final int book_detail_chapter_pressed = 2131230770;
   public static final int book_detail_desc = 2131230771;
   /**
    * Each search color has a normal and a pressed ID one apart, normal first: red
    * 2131230759/2131230760, yellow 2131230761/2131230762, blue 2131230763/2131230764.
    */
   public static final int book_search_blue_normal = 2131230763;
   public static final int book_search_blue_pressed = 2131230764;
   public static final int book_search_red_normal = 2131230759;
   public static final int book_search_red_pressed = 2131230760;
   public static final int book_search_yellow_normal = 2131230761;
   public static final int book_search_yellow_pressed = 2131230762;
   public static final int book_shelf_bg = 2131230743;
   public static final int book_shelf_item_bg = 2131230745;
   public static final int book_shelf_item_bg_pressed = 2131230746;
   public static final int book_shelf_item_chapter = 2131230748;
   public static final int book_shelf_item_divider = 2131230744;
   public static final int book_shelf_item_name = 2131230747;
   public static final int book_shelf_item_top = 2131230749;
   public static final int book_shelf_menu_bg = 2131230753;
   public static final int book_shelf_menu_item_pressed = 2131230750;
   public static final int book_shelf_menu_text = 2131230751;
   public static final int book_shelf_menu_vison_text = 2131230752;
   public static final int book_source_head_bg = 2131230820;
   public static final int book_type_blue_line = 2131230774;
   public static final int book_type_red_line = 2131230775;
   public static final int book_type_yellow_line = 2131230776;
   /**
    * The nine ef-named colors occupy the run 2131230837 to 2131230845, starting with text_ef_red
    * and ending with color_ef_source_pressed.
    */
   public static final int color_ef_black = 2131230841;
   public static final int color_ef_divider = 2131230840;
   public static final int color_ef_item_normal = 2131230842;
   public static final int color_ef_item_pressed = 2131230843;
   public static final int color_ef_shae = 2131230844;
   public static final int color_ef_source_pressed = 2131230845;
   public static final int default_circle_indicator_fill_color = 2131230765;
   public static final int default_circle_indicator_page_color = 2131230766;
   public static final int default_circle_indicator_stroke_color = 2131230767;
   public static final int detail_author_normal = 2131230817;
   public static final int detail_author_pressed = 2131230818;
   public static final int dialog_bg = 2131230812;
   public static final int dialog_bule = 2131230814;
   public static final int dialog_choose_divider = 2131230772;
   public static final int dialog_click = 2131230778;
   public static final int dialog_divider = 2131230813;
   public static final int dialog_read_line = 2131230779;
   public static final int dialog_text = 2131230791;
   public static final int dialog_update_content = 2131230805;
   public static final int dialog_update_divider = 2131230806;
   public static final int dialog_update_now = 2131230807;
   public static final int dialog_update_title = 2131230804;
   public static final int divider = 2131230819;
   public static final int empty_page_text = 2131230777;
   public static final int fb_conversation_bg = 2131230781;
   public static final int fb_conversation_input_bg = 2131230783;
   public static final int fb_conversation_text = 2131230782;
   public static final int game_background = 2131230832;
   public static final int game_text_black = 2131230830;
   public static final int game_text_brown = 2131230831;
   public static final int game_text_white = 2131230829;
   public static final int green = 2131230721;
   public static final int guide_indicator_bg = 2131230786;
   public static final int guide_indicator_stroke = 2131230785;
   public static final int guide_transparent = 2131230789;
   public static final int holo_blue_light = 2131230792;
   public static final int indicator_tab_title_color = 2131230848;
   public static final int indicator_title_select_text = 2131230768;
   public static final int indicator_title_unselect_text = 2131230769;
   public static final int keep_guide_bg = 2131230815;
   public static final int light_green = 2131230728;
   public static final int md__defaultBackground = 2131230733;
   public static final int menu_divider = 2131230816;
   public static final int middle_transparent = 2131230790;
   public static final int pink = 2131230723;
   public static final int qq_text = 2131230787;
   public static final int qq_text_shadow = 2131230788;
   public static final int random_black_bg = 2131230834;
   public static final int read_ad_shae = 2131230811;
   /**
    * read_menu_bg through read_menu_text are 2131230729 to 2131230732. read_menu_divider is
    * 2131230734 because md__defaultBackground holds 2131230733 between them.
    */
   public static final int read_menu_bg = 2131230729;
   public static final int read_menu_divider = 2131230734;
   public static final int read_menu_light_bg = 2131230730;
   public static final int read_menu_pressed = 2131230731;
   public static final int read_menu_text = 2131230732;
   /**
    * The basic named colors take the eight lowest IDs in this order: red 2131230720, then green,
    * blue, pink, yellow, white, black, and transparent at 2131230727.
    */
   public static final int red = 2131230720;
   /**
    * The remove-ad day colors are 2131230795 to 2131230797, in the order bg normal, bg pressed,
    * text. The night colors repeat that order at 2131230798 to 2131230800.
    */
   public static final int remove_ad_day_bg_normal = 2131230795;
   public static final int remove_ad_day_bg_pressed = 2131230796;
   public static final int remove_ad_day_text = 2131230797;
   public static final int remove_ad_night_bg_normal = 2131230798;
   public static final int remove_ad_night_bg_pressed = 2131230799;
   public static final int remove_ad_night_text = 2131230800;
   public static final int secret_download_bg = 2131230833;
   public static final int shelf_rec_bg = 2131230835;
   public static final int source_divider = 2131230803;
   public static final int source_text_title = 2131230801;
   public static final int source_text_type = 2131230802;
   public static final int text_black = 2131230756;
   public static final int text_ef_gray = 2131230838;
   public static final int text_ef_light_gray = 2131230839;
   public static final int text_ef_red = 2131230837;
   public static final int text_gray = 2131230755;
   public static final int text_light_black = 2131230757;
   public static final int text_light_gray = 2131230758;
   public static final int text_light_white = 2131230754;
   public static final int text_notifi = 2131230784;
   public static final int text_pullrefreshing_buttom = 2131230773;
   public static final int text_setting_pressed = 2131230827;
   /**
    * Reading background themes run wite 2131230821, green 2131230822, pink 2131230823, night
    * 2131230824.
    */
   public static final int theme_read_bg_green = 2131230822;
   public static final int theme_read_bg_night = 2131230824;
   public static final int theme_read_bg_pink = 2131230823;
   public static final int theme_read_bg_wite = 2131230821;
   /**
    * The six reading text colors hold 2131230735 to 2131230740 in the order bule, wite, green,
    * pink, night, sheep, which is not the order listed here.
    */
   public static final int theme_read_text_bule = 2131230735;
   public static final int theme_read_text_green = 2131230737;
   public static final int theme_read_text_night = 2131230739;
   public static final int theme_read_text_pink = 2131230738;
   public static final int theme_read_text_sheep = 2131230740;
   public static final int theme_read_text_wite = 2131230736;
   public static final int transparent = 2131230727;
   public static final int typeface_gray = 2131230810;
   /**
    * For this pair the pressed ID, 2131230846, is one below the normal ID, 2131230847. That is the
    * reverse of the search colors, where normal comes first.
    */
   public static final int umeng_fb_color_btn_normal = 2131230847;
   public static final int umeng_fb_color_btn_pressed = 2131230846;
   public static final int userinfo_line = 2131230828;
   public static final int white = 2131230725;
   public static final int yellow = 2131230724;

   /**
    * The constructor builds an object with no state; the constants are read through the class, not
    * an instance.
    */
   public R$color() {
   }
}
