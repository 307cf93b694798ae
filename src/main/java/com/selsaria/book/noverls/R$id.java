/*
 * Holds a flat table of named int constants and nothing else, with no methods, no mutable state
 * and no required call order. Every field is a compile-time constant, so a class that reads one
 * gets the number copied into it when that class is compiled. Such a reader never needs this class
 * loaded and can use the value as a switch case label. Values are not in the alphabetical order of
 * the names: related names such as the book_type_item1 series interleave with other fields. The
 * only link between a name and its number is the assignment written here.
 */
package com.selsaria.book.noverls;

/**
 * Final, and every field is static, so the class works as a namespace: callers write R$id.field
 * and never create an instance. The dollar sign is a legal Java identifier character, so R$id is
 * an ordinary top-level class name and must be spelled with the dollar sign wherever it is
 * referenced.
 */
public final class R$id {
    /**
     * Each field is a public static final int set from a literal, which makes it a constant
     * variable. Readers compiled against it keep the literal itself, so a changed value reaches
     * only the classes recompiled after the change. A class compiled earlier keeps comparing
     * against the old number.
     */
    public static final int ac_base_pager = 2131099753;
    public static final int ac_menu_frame = 2131099777;
    /**
     * The ac_search_strategy fields run consecutively by value in a different order from their
     * listing: progress 2131099685, foot 2131099686, back_btn 2131099687, go_btn 2131099688,
     * refresh_btn 2131099689, webview 2131099690.
     */
    public static final int ac_search_strategy_back_btn = 2131099687;
    public static final int ac_search_strategy_foot = 2131099686;
    public static final int ac_search_strategy_go_btn = 2131099688;
    public static final int ac_search_strategy_progress = 2131099685;
    public static final int ac_search_strategy_refresh_btn = 2131099689;
    public static final int ac_search_strategy_webview = 2131099690;
    public static final int actionbar_layout = 2131099678;
    /**
     * adParentLayout is 2131099773, adLayout 2131099774 and adLayout_shade 2131099775, so the
     * parent sorts below its children by value even though it is listed after them.
     */
    public static final int adLayout = 2131099774;
    public static final int adLayout_shade = 2131099775;
    public static final int adParentLayout = 2131099773;
    public static final int add_keep_back = 2131099679;
    public static final int add_keep_sure = 2131099680;
    public static final int add_keep_title = 2131099681;
    public static final int bannerContainer = 2131099821;
    /**
     * The book_detail fields span book_detail_root at 2131099691 to book_detail_desc_tv at
     * 2131099712, but other fields fall in that span too: book_shlef_bar is 2131099693 and
     * item_book_icon is 2131099695. A numeric range therefore cannot tell whether an id belongs to
     * the book_detail group.
     */
    public static final int book_detail_add_shelf_btn = 2131099705;
    public static final int book_detail_add_shelf_text = 2131099706;
    public static final int book_detail_author_name = 2131099697;
    public static final int book_detail_back = 2131099692;
    public static final int book_detail_bottom = 2131099709;
    public static final int book_detail_chapter_layout = 2131099710;
    public static final int book_detail_desc_tv = 2131099712;
    public static final int book_detail_download_layout = 2131099711;
    public static final int book_detail_info = 2131099694;
    public static final int book_detail_info_layout = 2131099696;
    public static final int book_detail_last_chapter = 2131099702;
    public static final int book_detail_last_chapter_name = 2131099703;
    public static final int book_detail_last_time = 2131099700;
    public static final int book_detail_last_time_name = 2131099701;
    public static final int book_detail_lisetn_btn = 2131099708;
    public static final int book_detail_read_func = 2131099704;
    public static final int book_detail_read_now_btn = 2131099707;
    public static final int book_detail_root = 2131099691;
    public static final int book_detail_satus = 2131099698;
    public static final int book_detail_satus_name = 2131099699;
    public static final int book_file_view = 2131099945;
    public static final int book_keep_add = 2131099715;
    public static final int book_keep_time = 2131099714;
    public static final int book_keep_view = 2131099907;
    public static final int book_random_read_func = 2131099787;
    public static final int book_random_read_next = 2131099789;
    public static final int book_random_read_try = 2131099788;
    public static final int book_rank_btn = 2131099750;
    public static final int book_rec_view = 2131100160;
    public static final int book_search_back = 2131099683;
    /**
     * book_search_com1 through book_search_com8 are consecutive, each equal to 2131099724 plus its
     * suffix. For example, com5 is 2131099724 + 5 = 2131099729, and book_search_com_layout holds
     * 2131099724 itself. Any arithmetic over these ids depends on the literals staying exactly
     * consecutive.
     */
    public static final int book_search_com1 = 2131099725;
    public static final int book_search_com2 = 2131099726;
    public static final int book_search_com3 = 2131099727;
    public static final int book_search_com4 = 2131099728;
    public static final int book_search_com5 = 2131099729;
    public static final int book_search_com6 = 2131099730;
    public static final int book_search_com7 = 2131099731;
    public static final int book_search_com8 = 2131099732;
    public static final int book_search_com_layout = 2131099724;
    public static final int book_search_delete = 2131099723;
    public static final int book_search_dialog = 2131099736;
    public static final int book_search_edit = 2131099720;
    public static final int book_search_edit_layout = 2131099718;
    public static final int book_search_go_btn = 2131099719;
    public static final int book_search_index = 2131099737;
    public static final int book_search_result_list = 2131099733;
    public static final int book_search_source = 2131099721;
    public static final int book_search_source_layout = 2131099734;
    public static final int book_search_source_logo = 2131099722;
    public static final int book_search_source_shade = 2131099735;
    public static final int book_shelf_add_btn = 2131100169;
    public static final int book_shelf_add_layout = 2131100168;
    public static final int book_shelf_add_tv = 2131100170;
    /**
     * Fields spelled book_shelf_ and book_shlef_ are separate constants with their own values. For
     * example, book_shelf_btn is 2131099749 and book_shlef_menu_btn is 2131099745, so each must be
     * referenced exactly as declared.
     */
    public static final int book_shelf_btn = 2131099749;
    public static final int book_shelf_check_new = 2131099849;
    public static final int book_shelf_head = 2131100022;
    public static final int book_shelf_layout = 2131099932;
    public static final int book_shelf_menu_root = 2131100021;
    /**
     * book_shelf_more is 2131100026 and book_shelf_more2 is 2131099746, so a numeric suffix on a
     * name does not mean its value is adjacent to the unsuffixed field.
     */
    public static final int book_shelf_more = 2131100026;
    public static final int book_shelf_more2 = 2131099746;
    public static final int book_shelf_name = 2131100023;
    public static final int book_shelf_new_text = 2131099847;
    public static final int book_shelf_new_version = 2131099848;
    public static final int book_shelf_notifi = 2131100025;
    public static final int book_shelf_set_more = 2131099845;
    public static final int book_shelf_square = 2131100024;
    public static final int book_shelf_top_icon = 2131099931;
    public static final int book_shlef = 2131099717;
    public static final int book_shlef_bar = 2131099693;
    public static final int book_shlef_day_night = 2131099748;
    public static final int book_shlef_layout = 2131099743;
    public static final int book_shlef_main = 2131099684;
    public static final int book_shlef_menu = 2131099744;
    public static final int book_shlef_menu_btn = 2131099745;
    public static final int book_shlef_search = 2131099747;
    public static final int book_shlef_shae = 2131099754;
    public static final int book_source_chapter = 2131099933;
    public static final int book_source_close = 2131100028;
    public static final int book_source_count = 2131100027;
    public static final int book_source_load = 2131100029;
    public static final int book_source_url = 2131099934;
    public static final int book_subject_btn = 2131099752;
    public static final int book_type_btn = 2131099751;
    /**
     * The book_type_item1 values follow the numeric suffix, not the listed order, and
     * book_type_text sits inside the series. item1_1 is 2131100031, book_type_text is 2131100032,
     * and item1_n for n from 2 to 15 is 2131100031 + n. For example, item1_9 is 2131100040 and
     * item1_10 is 2131100041.
     */
    public static final int book_type_item1_1 = 2131100031;
    public static final int book_type_item1_10 = 2131100041;
    public static final int book_type_item1_11 = 2131100042;
    public static final int book_type_item1_12 = 2131100043;
    public static final int book_type_item1_13 = 2131100044;
    public static final int book_type_item1_14 = 2131100045;
    public static final int book_type_item1_15 = 2131100046;
    public static final int book_type_item1_2 = 2131100033;
    public static final int book_type_item1_3 = 2131100034;
    public static final int book_type_item1_4 = 2131100035;
    public static final int book_type_item1_5 = 2131100036;
    public static final int book_type_item1_6 = 2131100037;
    public static final int book_type_item1_7 = 2131100038;
    public static final int book_type_item1_8 = 2131100039;
    public static final int book_type_item1_9 = 2131100040;
    /**
     * The book_type_item2 series follows straight on from item1_15 (2131100046): item2_n is
     * 2131100046 + n. So item2_1 is 2131100047 and item2_15 is 2131100061, with no other field
     * between them.
     */
    public static final int book_type_item2_1 = 2131100047;
    public static final int book_type_item2_10 = 2131100056;
    public static final int book_type_item2_11 = 2131100057;
    public static final int book_type_item2_12 = 2131100058;
    public static final int book_type_item2_13 = 2131100059;
    public static final int book_type_item2_14 = 2131100060;
    public static final int book_type_item2_15 = 2131100061;
    public static final int book_type_item2_2 = 2131100048;
    public static final int book_type_item2_3 = 2131100049;
    public static final int book_type_item2_4 = 2131100050;
    public static final int book_type_item2_5 = 2131100051;
    public static final int book_type_item2_6 = 2131100052;
    public static final int book_type_item2_7 = 2131100053;
    public static final int book_type_item2_8 = 2131100054;
    public static final int book_type_item2_9 = 2131100055;
    public static final int book_type_text = 2131100032;
    public static final int bookmarkPrompt = 2131099817;
    /**
     * The short unprefixed names both, bottom, disabled, empty, flip, full, fullscreen, glow,
     * horizontal, left, manualOnly, margin, right, rotate, rubber_band, top, vertical and the four
     * pull direction fields form one consecutive run. It goes from top at 2131099648 to
     * rubber_band at 2131099668 and is scattered through the listing only by alphabetical order.
     */
    public static final int both = 2131099655;
    public static final int bottom = 2131099649;
    /**
     * btn1 is 2131099889 and btn2 is 2131099892, and the two btn_shelf_more fields take the values
     * between them, 2131099890 and 2131099891.
     */
    public static final int btn1 = 2131099889;
    public static final int btn2 = 2131099892;
    /**
     * The btn_updata, btn_notifi and btn_set_read fields run consecutively: btn_updata_name
     * 2131099854, btn_updata_notifi 2131099855, btn_notifi_voice 2131099856, btn_notifi_shake
     * 2131099857, then btn_set_read_anim, voice, screen_full and screen_light at 2131099858 to
     * 2131099861.
     */
    public static final int btn_notifi_shake = 2131099857;
    public static final int btn_notifi_voice = 2131099856;
    public static final int btn_set_read_anim = 2131099858;
    public static final int btn_set_read_screen_full = 2131099860;
    public static final int btn_set_read_screen_light = 2131099861;
    public static final int btn_set_read_voice = 2131099859;
    public static final int btn_shelf_more_lorcal = 2131099890;
    public static final int btn_shelf_more_syn = 2131099891;
    public static final int btn_updata_name = 2131099854;
    public static final int btn_updata_notifi = 2131099855;
    public static final int change_source_guide = 2131099742;
    /**
     * The chapter_list fields fall into separate ranges. chapter_list_back is 2131099713,
     * chapter_list_buttom and the two button fields are near 2131099756, and chapter_list_head
     * through chapter_list_book_right run from 2131100076 to 2131100087.
     */
    public static final int chapter_list_back = 2131099713;
    public static final int chapter_list_baidu_bar = 2131099755;
    public static final int chapter_list_book_author = 2131100081;
    public static final int chapter_list_book_chapter = 2131100084;
    public static final int chapter_list_book_head_divider1 = 2131100082;
    public static final int chapter_list_book_head_divider2 = 2131100083;
    public static final int chapter_list_book_left = 2131100086;
    public static final int chapter_list_book_mark = 2131100085;
    public static final int chapter_list_book_name = 2131100080;
    public static final int chapter_list_book_right = 2131100087;
    public static final int chapter_list_buttom = 2131099756;
    public static final int chapter_list_buttom_btn = 2131099758;
    public static final int chapter_list_buttom_divider1 = 2131100077;
    public static final int chapter_list_buttom_divider2 = 2131100078;
    public static final int chapter_list_drag = 2131100079;
    public static final int chapter_list_head = 2131100076;
    public static final int chapter_list_top_btn = 2131099757;
    /**
     * The color fields occupy 2131099673 to 2131099677 in this order: color_picker_view,
     * color_panel_old, color_panel_new, preference_preview_color_panel,
     * dialog_color_picker_extra_layout_landscape.
     */
    public static final int color_panel_new = 2131099675;
    public static final int color_panel_old = 2131099674;
    public static final int color_picker_view = 2131099673;
    /**
     * The custom_theme fields run back 2131099760, sure 2131099761, bg 2131099762, bg_image
     * 2131099763, text 2131099764, text_image 2131099765, right after empty_page at 2131099759.
     */
    public static final int custom_theme_back = 2131099760;
    public static final int custom_theme_bg = 2131099762;
    public static final int custom_theme_bg_image = 2131099763;
    public static final int custom_theme_sure = 2131099761;
    public static final int custom_theme_text = 2131099764;
    public static final int custom_theme_text_image = 2131099765;
    /**
     * Each dialog_choose layout and its tv alternate by value: layout n is 2131099873 + 2n and tv
     * n is one more. For n = 3 that gives dialog_choose_layout3 = 2131099879 and dialog_choose_tv3
     * = 2131099880.
     */
    public static final int dialog_choose_layout1 = 2131099875;
    public static final int dialog_choose_layout2 = 2131099877;
    public static final int dialog_choose_layout3 = 2131099879;
    public static final int dialog_choose_layout4 = 2131099881;
    public static final int dialog_choose_layout5 = 2131099883;
    public static final int dialog_choose_tv1 = 2131099876;
    public static final int dialog_choose_tv2 = 2131099878;
    public static final int dialog_choose_tv3 = 2131099880;
    public static final int dialog_choose_tv4 = 2131099882;
    public static final int dialog_choose_tv5 = 2131099884;
    public static final int dialog_color_picker_extra_layout_landscape = 2131099677;
    public static final int disabled = 2131099652;
    public static final int down_tx = 2131100075;
    public static final int empty = 2131099661;
    public static final int empty_page = 2131099759;
    public static final int empty_page_image = 2131100062;
    public static final int empty_page_text = 2131100063;
    /**
     * The fg_ fields are not contiguous. fg_book_rank_layout is 2131099900 and fg_book_shelf_root
     * is 2131099901, then nativeADContainer (2131099902) and item_book_shelf_divider (2131099903)
     * come before fg_book_subject_root (2131099904) and fg_book_type_layout (2131099905).
     */
    public static final int fg_book_rank_layout = 2131099900;
    public static final int fg_book_shelf_root = 2131099901;
    public static final int fg_book_subject_root = 2131099904;
    public static final int fg_book_type_layout = 2131099905;
    /**
     * The file_list fields run back 2131099766, all 2131099767, search 2131099768, search_text
     * 2131099769, search_pb 2131099770, sure 2131099771.
     */
    public static final int file_list_all = 2131099767;
    public static final int file_list_back = 2131099766;
    public static final int file_list_search = 2131099768;
    public static final int file_list_search_pb = 2131099770;
    public static final int file_list_search_text = 2131099769;
    public static final int file_list_sure = 2131099771;
    public static final int fl_inner = 2131099979;
    public static final int flip = 2131099660;
    public static final int flip_view = 2131099790;
    public static final int full = 2131099662;
    public static final int fullscreen = 2131099664;
    public static final int gameView = 2131099772;
    public static final int glow = 2131099667;
    public static final int gridview = 2131099669;
    /**
     * guide_layout, guide_viewpager and guide_indicator are 2131099818, 2131099819 and 2131099820,
     * followed directly by bannerContainer at 2131099821.
     */
    public static final int guide_indicator = 2131099820;
    public static final int guide_layout = 2131099818;
    public static final int guide_viewpager = 2131099819;
    public static final int horizontal = 2131099666;
    /**
     * icon, name, pb and down_tx form the run 2131100072 to 2131100075, just before
     * chapter_list_head at 2131100076.
     */
    public static final int icon = 2131100072;
    public static final int img_logo = 2131099972;
    /**
     * The item_book_ prefix spans several ranges. item_book_remove through item_book_add cover
     * 2131099909 to 2131099920, item_book_icon is 2131099695 and item_book_count is 2131100167.
     */
    public static final int item_book_add = 2131099920;
    public static final int item_book_author = 2131099918;
    public static final int item_book_chapter = 2131099913;
    public static final int item_book_chapter_time = 2131099912;
    public static final int item_book_count = 2131100167;
    public static final int item_book_day = 2131099911;
    public static final int item_book_icon = 2131099695;
    public static final int item_book_info = 2131099919;
    public static final int item_book_layout = 2131099917;
    public static final int item_book_name = 2131099910;
    public static final int item_book_path = 2131099947;
    public static final int item_book_rank_icon = 2131099914;
    public static final int item_book_rank_name = 2131099915;
    public static final int item_book_rank_rec = 2131099916;
    public static final int item_book_rec_book_icon = 2131100162;
    public static final int item_book_rec_content = 2131100161;
    public static final int item_book_rec_dis = 2131100165;
    public static final int item_book_rec_name = 2131100164;
    public static final int item_book_rec_top = 2131100163;
    public static final int item_book_remove = 2131099909;
    /**
     * The item_book_shelf fields from item_book_shelf_layout (2131099921) through
     * item_book_shelf_downloading (2131099930) are consecutive. item_book_shelf_divider
     * (2131099903) and item_book_shelf_content (2131099908) lie outside that run.
     */
    public static final int item_book_shelf_book_icon = 2131099923;
    public static final int item_book_shelf_chapter = 2131099928;
    public static final int item_book_shelf_chapter_time = 2131099927;
    public static final int item_book_shelf_content = 2131099908;
    public static final int item_book_shelf_divider = 2131099903;
    public static final int item_book_shelf_downloaded = 2131099926;
    public static final int item_book_shelf_downloading = 2131099930;
    public static final int item_book_shelf_icon = 2131099922;
    public static final int item_book_shelf_item_top = 2131099924;
    public static final int item_book_shelf_layout = 2131099921;
    public static final int item_book_shelf_name = 2131099925;
    public static final int item_book_shelf_update = 2131099929;
    public static final int item_book_size = 2131099946;
    /**
     * The item_chapter_list fields form two runs. index, ruond, arrow, num and name take
     * 2131099940 to 2131099944, while mark_time, mark_chapter and mark_content take 2131099968 to
     * 2131099970.
     */
    public static final int item_chapter_list_arrow = 2131099942;
    public static final int item_chapter_list_index = 2131099940;
    public static final int item_chapter_list_mark_chapter = 2131099969;
    public static final int item_chapter_list_mark_content = 2131099970;
    public static final int item_chapter_list_mark_time = 2131099968;
    public static final int item_chapter_list_name = 2131099944;
    public static final int item_chapter_list_num = 2131099943;
    public static final int item_chapter_list_ruond = 2131099941;
    public static final int item_guide_image = 2131099948;
    /**
     * item_random_read itself is 2131099953 and each star k is 2131099953 + k, so
     * item_random_read_star5 is 2131099958. Info, icon, name and satus precede that run at
     * 2131099949 to 2131099952, and desc follows at 2131099959.
     */
    public static final int item_random_read = 2131099953;
    public static final int item_random_read_desc = 2131099959;
    public static final int item_random_read_icon = 2131099950;
    public static final int item_random_read_info = 2131099949;
    public static final int item_random_read_name = 2131099951;
    public static final int item_random_read_satus = 2131099952;
    public static final int item_random_read_star1 = 2131099954;
    public static final int item_random_read_star2 = 2131099955;
    public static final int item_random_read_star3 = 2131099956;
    public static final int item_random_read_star4 = 2131099957;
    public static final int item_random_read_star5 = 2131099958;
    /**
     * item_subject_view through item_subject_info run 2131099935 to 2131099939, while
     * item_subject_new stands apart at 2131100030.
     */
    public static final int item_subject_image = 2131099936;
    public static final int item_subject_info = 2131099939;
    public static final int item_subject_name = 2131099938;
    public static final int item_subject_new = 2131100030;
    public static final int item_subject_time = 2131099937;
    public static final int item_subject_view = 2131099935;
    public static final int item_view = 2131099971;
    public static final int keep_guide_begin = 2131099776;
    /**
     * layout_share (2131099862) and lay_share_menu (2131099863) are followed by the other five
     * lay_ fields at 2131099864 through 2131099868, then share_dis at 2131099869.
     */
    public static final int lay_qq = 2131099867;
    public static final int lay_share_menu = 2131099863;
    public static final int lay_sina = 2131099868;
    public static final int lay_weixin = 2131099864;
    public static final int lay_weixinfri = 2131099865;
    public static final int lay_zone = 2131099866;
    /**
     * layout_read_bottom (2131099816) and layout_read_buttom (2131100146) are distinct constants
     * with distant values, so one cannot stand in for the other.
     */
    public static final int layout_read_bottom = 2131099816;
    public static final int layout_read_buttom = 2131100146;
    public static final int layout_read_head = 2131099815;
    /**
     * The read-menu block runs almost without gaps from layout_read_menu at 2131100088 to
     * readmenu_bar at 2131100159. It mixes the layout_read_menu, readmenu_, read_menu_,
     * rea_menu_tab, read_panle and seekBar fields in an order unrelated to their names.
     */
    public static final int layout_read_menu = 2131100088;
    public static final int layout_read_menu_auto = 2131100130;
    public static final int layout_read_menu_bottom = 2131100093;
    public static final int layout_read_menu_bottom_index = 2131100122;
    public static final int layout_read_menu_top = 2131100089;
    /**
     * The reading-board fields run layout_readborad_main 2131099810, root_sliding 2131099811,
     * chapterlist 2131099812, readborad_layout 2131099813, readingBoard 2131099814,
     * layout_read_head 2131099815, layout_read_bottom 2131099816, bookmarkPrompt 2131099817.
     */
    public static final int layout_readborad_chapterlist = 2131099812;
    public static final int layout_readborad_main = 2131099810;
    public static final int layout_readborad_root_sliding = 2131099811;
    public static final int layout_share = 2131099862;
    /**
     * layout_source_normal (2131099738) comes first and the other three layout_source fields take
     * 2131099739 to 2131099741, followed by change_source_guide at 2131099742.
     */
    public static final int layout_source_baidu = 2131099739;
    public static final int layout_source_fennelin = 2131099741;
    public static final int layout_source_normal = 2131099738;
    public static final int layout_source_sogou = 2131099740;
    public static final int left = 2131099650;
    /**
     * loadingView is 2131099885, loadingImageView 2131099886, progress_content 2131099887 and
     * tv_msg 2131099888.
     */
    public static final int loadingImageView = 2131099886;
    public static final int loadingView = 2131099885;
    public static final int localProgressSeekbar = 2131100105;
    public static final int manualOnly = 2131099656;
    public static final int margin = 2131099663;
    /**
     * The my_info fields run from back at 2131099778 to quit at 2131099786. icon_layout
     * (2131099779) sorts before icon (2131099780), and time_value (2131099785) follows time
     * (2131099784).
     */
    public static final int my_info_back = 2131099778;
    public static final int my_info_book = 2131099782;
    public static final int my_info_count = 2131099783;
    public static final int my_info_icon = 2131099780;
    public static final int my_info_icon_layout = 2131099779;
    public static final int my_info_name = 2131099781;
    public static final int my_info_quit = 2131099786;
    public static final int my_info_time = 2131099784;
    public static final int my_info_time_value = 2131099785;
    public static final int name = 2131100073;
    public static final int nativeADContainer = 2131099902;
    public static final int pb = 2131100074;
    public static final int preference_preview_color_panel = 2131099676;
    public static final int progress_content = 2131099887;
    public static final int pullDownFromTop = 2131099657;
    public static final int pullFromEnd = 2131099654;
    public static final int pullFromStart = 2131099653;
    public static final int pullUpFromBottom = 2131099658;
    public static final int pull_refresh_list = 2131099682;
    /**
     * The pullrefresh_buttom fields take 2131099976 to 2131099978, then fl_inner 2131099979 and
     * pull_to_refresh_image 2131099980.
     */
    public static final int pull_to_refresh_image = 2131099980;
    public static final int pullrefresh_buttom = 2131099976;
    public static final int pullrefresh_buttom_image = 2131099977;
    public static final int pullrefresh_buttom_text = 2131099978;
    /**
     * rank_item k is 2131100012 + k, so rank_item1 is 2131100013 and rank_item8 is 2131100020.
     */
    public static final int rank_item1 = 2131100013;
    public static final int rank_item2 = 2131100014;
    public static final int rank_item3 = 2131100015;
    public static final int rank_item4 = 2131100016;
    public static final int rank_item5 = 2131100017;
    public static final int rank_item6 = 2131100018;
    public static final int rank_item7 = 2131100019;
    public static final int rank_item8 = 2131100020;
    /**
     * rank_more_f and rank_more_text alternate by value: f k is 2131099789 + 2k and text k is one
     * more, so f4 is 2131099797 and text4 2131099798. After text5 (2131099800), m1 to m6 take
     * 2131099801 to 2131099806, then text6 2131099807, m7 2131099808 and text7 2131099809.
     */
    public static final int rank_more_f1 = 2131099791;
    public static final int rank_more_f2 = 2131099793;
    public static final int rank_more_f3 = 2131099795;
    public static final int rank_more_f4 = 2131099797;
    public static final int rank_more_f5 = 2131099799;
    public static final int rank_more_m1 = 2131099801;
    public static final int rank_more_m2 = 2131099802;
    public static final int rank_more_m3 = 2131099803;
    public static final int rank_more_m4 = 2131099804;
    public static final int rank_more_m5 = 2131099805;
    public static final int rank_more_m6 = 2131099806;
    public static final int rank_more_m7 = 2131099808;
    public static final int rank_more_text1 = 2131099792;
    public static final int rank_more_text2 = 2131099794;
    public static final int rank_more_text3 = 2131099796;
    public static final int rank_more_text4 = 2131099798;
    public static final int rank_more_text5 = 2131099800;
    public static final int rank_more_text6 = 2131099807;
    public static final int rank_more_text7 = 2131099809;
    /**
     * rea_menu_tab_chapter, text, set, progress and night take 2131100123 to 2131100127, but
     * rea_menu_tab_download is 2131100156, outside that run.
     */
    public static final int rea_menu_tab_chapter = 2131100123;
    public static final int rea_menu_tab_download = 2131100156;
    public static final int rea_menu_tab_night = 2131100127;
    public static final int rea_menu_tab_progress = 2131100126;
    public static final int rea_menu_tab_set = 2131100125;
    public static final int rea_menu_tab_text = 2131100124;
    /**
     * readborad is 2131099822, immediately before the read_main_change_source fields: layout
     * 2131099823, title 2131099824, reload 2131099825, btn 2131099826.
     */
    public static final int read_main_change_source_btn = 2131099826;
    public static final int read_main_change_source_layout = 2131099823;
    public static final int read_main_change_source_reload = 2131099825;
    public static final int read_main_change_source_title = 2131099824;
    public static final int read_menu_auto_btn_layout = 2131100143;
    /**
     * The read_menu_auto text and image fields do not follow their suffix order. Texts ascend 2,
     * 4, 1, 3, 5 from 2131100132 to 2131100136, and each image k is its text k plus 5. For
     * example, text1 is 2131100134 and image1 is 2131100139, so code must not assume suffix 1
     * holds the smallest value.
     */
    public static final int read_menu_auto_image1 = 2131100139;
    public static final int read_menu_auto_image2 = 2131100137;
    public static final int read_menu_auto_image3 = 2131100140;
    public static final int read_menu_auto_image4 = 2131100138;
    public static final int read_menu_auto_image5 = 2131100141;
    public static final int read_menu_auto_text1 = 2131100134;
    public static final int read_menu_auto_text2 = 2131100132;
    public static final int read_menu_auto_text3 = 2131100135;
    public static final int read_menu_auto_text4 = 2131100133;
    public static final int read_menu_auto_text5 = 2131100136;
    public static final int read_menu_auto_time_index = 2131100131;
    public static final int read_menu_empty = 2131100142;
    public static final int read_menu_night_iv = 2131100128;
    public static final int read_menu_night_switch = 2131100110;
    public static final int read_menu_night_tv = 2131100129;
    public static final int read_menu_orientation_switch = 2131100111;
    public static final int read_menu_pause = 2131100145;
    public static final int read_menu_progress = 2131100103;
    public static final int read_menu_set = 2131100106;
    public static final int read_menu_size_down = 2131100098;
    public static final int read_menu_size_up = 2131100099;
    public static final int read_menu_space_add = 2131100102;
    public static final int read_menu_space_dele = 2131100101;
    public static final int read_menu_star = 2131100144;
    public static final int read_menu_text = 2131100097;
    /**
     * Each read_menu_theme field is paired with the next value for its _iv field: wite 2131100112
     * and 2131100113, pink 2131100114 and 2131100115, sheep 2131100116 and 2131100117, green
     * 2131100118 and 2131100119, read_menu_theme_blue 2131100120 and read_menu_theme_bule_iv
     * 2131100121.
     */
    public static final int read_menu_theme_blue = 2131100120;
    public static final int read_menu_theme_bule_iv = 2131100121;
    public static final int read_menu_theme_green = 2131100118;
    public static final int read_menu_theme_green_iv = 2131100119;
    public static final int read_menu_theme_pink = 2131100114;
    public static final int read_menu_theme_pink_iv = 2131100115;
    public static final int read_menu_theme_sheep = 2131100116;
    public static final int read_menu_theme_sheep_iv = 2131100117;
    public static final int read_menu_theme_wite = 2131100112;
    public static final int read_menu_theme_wite_iv = 2131100113;
    public static final int read_menu_typeface = 2131100100;
    /**
     * read_panle_battery, read_panle_time and read_panle_progress are 2131100147, 2131100148 and
     * 2131100149, followed by tv_read_chapter_name at 2131100150.
     */
    public static final int read_panle_battery = 2131100147;
    public static final int read_panle_progress = 2131100149;
    public static final int read_panle_time = 2131100148;
    public static final int readborad = 2131099822;
    public static final int readborad_layout = 2131099813;
    public static final int readingBoard = 2131099814;
    /**
     * The readmenu_ fields fall in two places. back, bookname and mark are 2131100090 to
     * 2131100092, while change_source through bar lie between 2131100151 and 2131100159, with
     * rea_menu_tab_download at 2131100156 among them.
     */
    public static final int readmenu_Listen = 2131100158;
    public static final int readmenu_back = 2131100090;
    public static final int readmenu_bar = 2131100159;
    public static final int readmenu_bookname = 2131100091;
    public static final int readmenu_change_source = 2131100151;
    public static final int readmenu_chapter_arrow = 2131100155;
    public static final int readmenu_chapter_downlod = 2131100094;
    public static final int readmenu_chapter_url = 2131100153;
    public static final int readmenu_download_name = 2131100095;
    public static final int readmenu_download_precent = 2131100096;
    public static final int readmenu_mark = 2131100092;
    public static final int readmenu_more = 2131100152;
    public static final int readmenu_more_layout = 2131100157;
    public static final int readmenu_url = 2131100154;
    /**
     * The rec_app fields run icon 2131099827, name 2131099828, size 2131099829, download
     * 2131099830, image 2131099831, dis_name 2131099832, dis 2131099833.
     */
    public static final int rec_app_dis = 2131099833;
    public static final int rec_app_dis_name = 2131099832;
    public static final int rec_app_download = 2131099830;
    public static final int rec_app_icon = 2131099827;
    public static final int rec_app_image = 2131099831;
    public static final int rec_app_name = 2131099828;
    public static final int rec_app_size = 2131099829;
    public static final int result_head_back = 2131099716;
    public static final int right = 2131099651;
    public static final int rotate = 2131099659;
    public static final int rubber_band = 2131099668;
    public static final int scrollview = 2131099671;
    /**
     * The secret_guide fields run consecutively from secret_guide_bottom at 2131099834 to
     * secret_guide_app_download at 2131099844, with the time and star fields before the app
     * fields.
     */
    public static final int secret_guide_app = 2131099839;
    public static final int secret_guide_app_download = 2131099844;
    public static final int secret_guide_app_icon = 2131099840;
    public static final int secret_guide_app_name = 2131099841;
    public static final int secret_guide_app_open = 2131099843;
    public static final int secret_guide_app_size = 2131099842;
    public static final int secret_guide_bottom = 2131099834;
    public static final int secret_guide_star_btn = 2131099838;
    public static final int secret_guide_star_layout = 2131099837;
    public static final int secret_guide_time = 2131099836;
    public static final int secret_guide_time_layout = 2131099835;
    public static final int seekBar_left_image = 2131100107;
    public static final int seekBar_right_image = 2131100108;
    public static final int selected_view = 2131099672;
    public static final int self_keep_need = 2131100166;
    /**
     * The set_more fields are interleaved with book_shelf fields. book_shelf_set_more is
     * 2131099845 and set_more_new 2131099846, then three book_shelf new/check fields take
     * 2131099847 to 2131099849, then feedback, disclaimer, good and share take 2131099850 to
     * 2131099853.
     */
    public static final int set_more_disclaimer = 2131099851;
    public static final int set_more_feedback = 2131099850;
    public static final int set_more_good = 2131099852;
    public static final int set_more_new = 2131099846;
    public static final int set_more_share = 2131099853;
    public static final int share_dis = 2131099869;
    public static final int slidingmenumain = 2131099981;
    /**
     * view_touch (2131099870) precedes the square fields: square_secret_lauout 2131099871,
     * square_random 2131099872, square_app 2131099873, square_2048 2131099874.
     */
    public static final int square_2048 = 2131099874;
    public static final int square_app = 2131099873;
    public static final int square_random = 2131099872;
    public static final int square_secret_lauout = 2131099871;
    public static final int start = 2131099982;
    public static final int subMenuProgressSeekbar = 2131100109;
    /**
     * item_view 2131099971 and img_logo 2131099972 precede text_name 2131099973, text_desc
     * 2131099974 and text_status 2131099975.
     */
    public static final int text_desc = 2131099974;
    public static final int text_name = 2131099973;
    public static final int text_status = 2131099975;
    /**
     * The timer_stop values run time 2131100064, layout 2131100065, layout1 2131100066, check
     * 2131100067, then layout2 to layout5 at 2131100068 to 2131100071. The check field interrupts
     * the numbered layouts, so layout k is not a fixed offset from layout1 for every k.
     */
    public static final int timer_stop_check = 2131100067;
    public static final int timer_stop_layout = 2131100065;
    public static final int timer_stop_layout1 = 2131100066;
    public static final int timer_stop_layout2 = 2131100068;
    public static final int timer_stop_layout3 = 2131100069;
    public static final int timer_stop_layout4 = 2131100070;
    public static final int timer_stop_layout5 = 2131100071;
    public static final int timer_stop_time = 2131100064;
    public static final int top = 2131099648;
    public static final int tvCurProgress = 2131100104;
    public static final int tv_msg = 2131099888;
    public static final int tv_read_chapter_name = 2131100150;
    /**
     * The typeface fields run layout 2131099960, normal_name 2131099961, download 2131099962,
     * download_image 2131099963, download_size 2131099964, choose 2131099965, black_btn
     * 2131099966, red_btn 2131099967.
     */
    public static final int typeface_black_btn = 2131099966;
    public static final int typeface_choose = 2131099965;
    public static final int typeface_download = 2131099962;
    public static final int typeface_download_image = 2131099963;
    public static final int typeface_download_size = 2131099964;
    public static final int typeface_layout = 2131099960;
    public static final int typeface_normal_name = 2131099961;
    public static final int typeface_red_btn = 2131099967;
    /**
     * The fields sharing this prefix span 2131099983 to 2131100012, and rank_item1 follows at
     * 2131100013. Within that span the common subgroup takes 2131099983 to 2131099990, the fb
     * subgroup 2131099991 to 2131100005, and the update subgroup 2131100006 to 2131100012.
     */
    public static final int umeng_common_icon_view = 2131099983;
    public static final int umeng_common_notification = 2131099987;
    public static final int umeng_common_notification_controller = 2131099984;
    public static final int umeng_common_progress_bar = 2131099990;
    public static final int umeng_common_progress_text = 2131099989;
    public static final int umeng_common_rich_notification_cancel = 2131099986;
    public static final int umeng_common_rich_notification_continue = 2131099985;
    public static final int umeng_common_title = 2131099988;
    public static final int umeng_fb_back = 2131099992;
    public static final int umeng_fb_contact_header = 2131099991;
    public static final int umeng_fb_contact_info = 2131099994;
    public static final int umeng_fb_contact_update_at = 2131099995;
    public static final int umeng_fb_conversation_contact_entry = 2131099997;
    public static final int umeng_fb_conversation_header = 2131099996;
    public static final int umeng_fb_conversation_list_wrapper = 2131099998;
    public static final int umeng_fb_conversation_umeng_logo = 2131100003;
    public static final int umeng_fb_list_reply_header = 2131100004;
    public static final int umeng_fb_reply_content = 2131100002;
    public static final int umeng_fb_reply_content_wrapper = 2131100000;
    public static final int umeng_fb_reply_date = 2131100005;
    public static final int umeng_fb_reply_list = 2131099999;
    public static final int umeng_fb_save = 2131099993;
    public static final int umeng_fb_send = 2131100001;
    public static final int umeng_update_content = 2131100008;
    public static final int umeng_update_id_cancel = 2131100011;
    public static final int umeng_update_id_check = 2131100009;
    public static final int umeng_update_id_close = 2131100007;
    public static final int umeng_update_id_ignore = 2131100012;
    public static final int umeng_update_id_ok = 2131100010;
    public static final int umeng_update_wifi_indicator = 2131100006;
    /**
     * The update_ fields run version 2131099893, size 2131099894, info 2131099895, layout
     * 2131099896, delay 2131099897, now 2131099898, divider 2131099899, just before
     * fg_book_rank_layout at 2131099900.
     */
    public static final int update_delay = 2131099897;
    public static final int update_divider = 2131099899;
    public static final int update_info = 2131099895;
    public static final int update_layout = 2131099896;
    public static final int update_now = 2131099898;
    public static final int update_size = 2131099894;
    public static final int update_version = 2131099893;
    public static final int vertical = 2131099665;
    public static final int view_touch = 2131099870;
    /**
     * webview (2131099670) and ac_search_strategy_webview (2131099690) are different constants, so
     * the shorter name does not refer to the search strategy field.
     */
    public static final int webview = 2131099670;

    /**
     * Public no-argument constructor with an empty body. Since every member is static, an instance
     * would carry no data and is not needed to read any field.
     */
    public R$id() {
    }
}
