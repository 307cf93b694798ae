package com.selsaria.book.noverls;

public final class R$layout {
   /**
    * Many act_ names have an _ef twin directly after them with the next ID, as act_add_keep
    * 2130903040 and act_add_keep_ef 2130903041. Some, such as act_book_shelf, act_custom_theme and
    * act_game2048, have none, so an _ef counterpart cannot be assumed for every name.
    */
   public static final int act_add_keep = 2130903040;
   public static final int act_add_keep_ef = 2130903041;
   public static final int act_baidu_bar = 2130903042;
   public static final int act_baidu_bar_ef = 2130903043;
   public static final int act_book_detail = 2130903044;
   public static final int act_book_detail_ef = 2130903045;
   public static final int act_book_keep = 2130903046;
   public static final int act_book_keep_ef = 2130903047;
   public static final int act_book_result = 2130903048;
   public static final int act_book_result_ef = 2130903049;
   public static final int act_book_search = 2130903050;
   public static final int act_book_search_ef = 2130903051;
   /**
    * act_book_shelf, 2130903052, has no _ef partner, so act_chapter_list follows directly at
    * 2130903053.
    */
   public static final int act_book_shelf = 2130903052;
   public static final int act_chapter_list = 2130903053;
   public static final int act_chapter_list_ef = 2130903054;
   public static final int act_custom_theme = 2130903055;
   public static final int act_file_list = 2130903056;
   public static final int act_file_list_ef = 2130903057;
   public static final int act_game2048 = 2130903058;
   public static final int act_keep_guide = 2130903059;
   public static final int act_keep_guide_ef = 2130903060;
   public static final int act_luanch = 2130903061;
   public static final int act_luanch_ef = 2130903062;
   public static final int act_menu_frame = 2130903063;
   public static final int act_my_info = 2130903064;
   public static final int act_my_info_ef = 2130903065;
   public static final int act_random_read = 2130903066;
   public static final int act_random_read_ef = 2130903067;
   public static final int act_rank_more_f = 2130903068;
   public static final int act_rank_more_f_ef = 2130903069;
   public static final int act_rank_more_m = 2130903070;
   public static final int act_rank_more_m_ef = 2130903071;
   /**
    * act_read_local at 2130903072 and act_read_main at 2130903073 have no _ef partners.
    * act_rec_app, right after them, does, at 2130903074 and 2130903075.
    */
   public static final int act_read_local = 2130903072;
   public static final int act_read_main = 2130903073;
   public static final int act_rec_app = 2130903074;
   public static final int act_rec_app_ef = 2130903075;
   public static final int act_secret_guide = 2130903076;
   public static final int act_set_disclaimer = 2130903077;
   public static final int act_set_disclaimer_ef = 2130903078;
   public static final int act_set_more = 2130903079;
   public static final int act_set_more_ef = 2130903080;
   public static final int act_set_system = 2130903081;
   public static final int act_set_system_ef = 2130903082;
   public static final int act_share = 2130903083;
   public static final int act_share_ef = 2130903084;
   public static final int act_square = 2130903085;
   public static final int act_square_ef = 2130903086;
   public static final int act_typeface = 2130903087;
   public static final int act_typeface_ef = 2130903088;
   /**
    * The dialog_ layouts run from dialog_choose at 2130903089 to dialog_update at 2130903101.
    * dialog_color_picker, dialog_download and dialog_update are the ones without an _ef partner.
    */
   public static final int dialog_choose = 2130903089;
   public static final int dialog_choose_ef = 2130903090;
   public static final int dialog_color_picker = 2130903091;
   public static final int dialog_download = 2130903092;
   public static final int dialog_loading = 2130903093;
   public static final int dialog_loading_ef = 2130903094;
   public static final int dialog_one_button = 2130903095;
   public static final int dialog_one_button_ef = 2130903096;
   public static final int dialog_shelf_more = 2130903097;
   public static final int dialog_shelf_more_ef = 2130903098;
   public static final int dialog_tow_button = 2130903099;
   public static final int dialog_tow_button_ef = 2130903100;
   public static final int dialog_update = 2130903101;
   /**
    * The four fg_ layouts take 2130903102 to 2130903105 and have no _ef partners.
    */
   public static final int fg_book_rank = 2130903102;
   public static final int fg_book_shelf = 2130903103;
   public static final int fg_book_subject = 2130903104;
   public static final int fg_book_type = 2130903105;
   /**
    * The item_ layouts span 2130903106 for item_app_image to 2130903127 for item_view_mark_list.
    */
   public static final int item_app_image = 2130903106;
   public static final int item_book_keep = 2130903107;
   public static final int item_book_keep_ef = 2130903108;
   public static final int item_book_rank = 2130903109;
   public static final int item_book_search = 2130903110;
   public static final int item_book_search_ef = 2130903111;
   public static final int item_book_shelf = 2130903112;
   public static final int item_book_source = 2130903113;
   public static final int item_book_source_ef = 2130903114;
   public static final int item_book_subject = 2130903115;
   public static final int item_chapter_list = 2130903116;
   public static final int item_chapter_list_ef = 2130903117;
   public static final int item_file_list = 2130903118;
   public static final int item_file_list_ef = 2130903119;
   public static final int item_guide_page = 2130903120;
   public static final int item_keep_add = 2130903121;
   public static final int item_keep_add_ef = 2130903122;
   public static final int item_random_read = 2130903123;
   public static final int item_random_read_ef = 2130903124;
   public static final int item_typeface_list = 2130903125;
   public static final int item_view_chapter_list = 2130903126;
   public static final int item_view_mark_list = 2130903127;
   public static final int native_ad_item = 2130903128;
   /**
    * pull_to_refresh_buttom and pull_to_refresh_header take 2130903129 and 2130903130, right after
    * native_ad_item at 2130903128.
    */
   public static final int pull_to_refresh_buttom = 2130903129;
   public static final int pull_to_refresh_header = 2130903130;
   /**
    * slidingmenumain is 2130903131 and test_http_activity is 2130903132, the two IDs between the
    * pull_to_refresh pair and the umeng_ run.
    */
   public static final int slidingmenumain = 2130903131;
   public static final int test_http_activity = 2130903132;
   /**
    * The umeng_ layouts hold 2130903133 to 2130903139, seven consecutive IDs, none paired with an
    * _ef layout.
    */
   public static final int umeng_common_download_notification = 2130903133;
   public static final int umeng_fb_activity_contact = 2130903134;
   public static final int umeng_fb_activity_conversation = 2130903135;
   public static final int umeng_fb_list_header = 2130903136;
   public static final int umeng_fb_list_item = 2130903137;
   public static final int umeng_fb_new_reply_alert_dialog = 2130903138;
   public static final int umeng_update_dialog = 2130903139;
   /**
    * The view_ layouts run from 2130903140 to the last ID, 2130903164. Several pair with an _ef
    * name, such as view_book_rank at 2130903140 and view_book_rank_ef at 2130903141.
    */
   public static final int view_book_rank = 2130903140;
   public static final int view_book_rank_ef = 2130903141;
   public static final int view_book_shelf_menu = 2130903142;
   public static final int view_book_shelf_menu_content = 2130903143;
   public static final int view_book_shelf_menu_content_ef = 2130903144;
   public static final int view_book_source = 2130903145;
   public static final int view_book_source_ef = 2130903146;
   public static final int view_book_subject_head = 2130903147;
   public static final int view_book_subject_head_ef = 2130903148;
   public static final int view_book_type = 2130903149;
   public static final int view_book_type_ef = 2130903150;
   public static final int view_empty_page = 2130903151;
   public static final int view_keep_time = 2130903152;
   public static final int view_keep_time_ef = 2130903153;
   public static final int view_notification_download = 2130903154;
   public static final int view_read_chapter = 2130903155;
   public static final int view_read_chapter_head = 2130903156;
   public static final int view_read_local_menu = 2130903157;
   public static final int view_read_main_bottom = 2130903158;
   public static final int view_read_main_head = 2130903159;
   public static final int view_read_menu = 2130903160;
   public static final int view_shelf_keep = 2130903161;
   public static final int view_shelf_keep_ef = 2130903162;
   public static final int view_subject_detail_head = 2130903163;
   public static final int view_subject_detail_head_ef = 2130903164;

   /**
    * No instance state exists; each constant is static and is read through the class name.
    */
   public R$layout() {
   }
}
