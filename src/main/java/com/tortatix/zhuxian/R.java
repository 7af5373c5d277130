package com.tortatix.zhuxian;

public final class R {
    private R() {}

    public static final class anim {
        public static final int grow_fade_in = 0x7f010000;
        public static final int grow_fade_in_from_bottom = 0x7f010001;
        public static final int lib_fatigue_cdkey_in = 0x7f010002;
        public static final int lib_fatigue_cdkey_out = 0x7f010003;
        public static final int lib_tip_slide_up_in = 0x7f010004;
        public static final int shrink_fade_out = 0x7f010005;
        public static final int shrink_fade_out_from_bottom = 0x7f010006;

        private anim() {}
    }

    public static final class attr {
        public static final int left_bottom_radius = 0x7f020000;
        public static final int left_top_radius = 0x7f020001;
        public static final int overlapAnchor = 0x7f020002;
        public static final int popupAnimationStyle = 0x7f020003;
        public static final int popupBackground = 0x7f020004;
        public static final int popupElevation = 0x7f020005;
        public static final int popupWindowStyle = 0x7f020006;
        public static final int radius = 0x7f020007;
        public static final int right_bottom_radius = 0x7f020008;
        public static final int right_top_radius = 0x7f020009;
        public static final int state_above_anchor = 0x7f02000a;
        public static final int windowEnterAnimation = 0x7f02000b;
        public static final int windowExitAnimation = 0x7f02000c;

        private attr() {}
    }

    public static final class color {
        public static final int aweme_loading_view_background = 0x7f030000;
        public static final int aweme_loading_view_text_color = 0x7f030001;
        public static final int aweme_network_error_button_color = 0x7f030002;
        public static final int aweme_network_error_content_color = 0x7f030003;
        public static final int aweme_network_error_dialog_bg = 0x7f030004;
        public static final int aweme_network_error_title_color = 0x7f030005;
        public static final int aweme_open_loading_color1 = 0x7f030006;
        public static final int aweme_open_loading_color2 = 0x7f030007;
        public static final int color_primary = 0x7f030008;
        public static final int color_primary_dark = 0x7f030009;
        public static final int lib_tip_text_blue = 0x7f03000a;
        public static final int lib_tip_white = 0x7f03000b;
        public static final int log_console_black = 0x7f03000c;
        public static final int log_console_gray = 0x7f03000d;
        public static final int log_console_gray_dark = 0x7f03000e;
        public static final int log_console_gray_deep = 0x7f03000f;
        public static final int log_console_gray_light = 0x7f030010;
        public static final int log_console_green = 0x7f030011;
        public static final int log_console_level_all = 0x7f030012;
        public static final int log_console_level_debug = 0x7f030013;
        public static final int log_console_level_error = 0x7f030014;
        public static final int log_console_level_info = 0x7f030015;
        public static final int log_console_level_warn = 0x7f030016;
        public static final int log_console_tab_select = 0x7f030017;
        public static final int log_console_white = 0x7f030018;
        public static final int open_platform_common_System_Primary = 0x7f030019;
        public static final int staticSplashScreenBackgroundColor = 0x7f03001a;
        public static final int wp_act_net_error_tip = 0x7f03001b;
        public static final int wp_act_net_progress_bar = 0x7f03001c;
        public static final int wp_friend_grid_bg = 0x7f03001d;
        public static final int wp_friend_image_folder_select_bg = 0x7f03001e;
        public static final int wp_friend_image_folder_unselect_bg = 0x7f03001f;
        public static final int wp_friend_img_check = 0x7f030020;
        public static final int wp_friend_img_check_frame = 0x7f030021;
        public static final int wp_friend_img_next_select_text = 0x7f030022;
        public static final int wp_friend_img_next_unselect_text = 0x7f030023;
        public static final int wp_friend_img_un_check = 0x7f030024;
        public static final int wp_friend_normal_text = 0x7f030025;
        public static final int wp_friend_popup_bg = 0x7f030026;
        public static final int wp_friend_video_preview_bg = 0x7f030027;
        public static final int wp_friend_white = 0x7f030028;
        public static final int zxing_custom_possible_result_points = 0x7f030029;
        public static final int zxing_custom_result_view = 0x7f03002a;
        public static final int zxing_custom_viewfinder_laser = 0x7f03002b;
        public static final int zxing_custom_viewfinder_mask = 0x7f03002c;
        public static final int zxing_possible_result_points = 0x7f03002d;
        public static final int zxing_result_view = 0x7f03002e;
        public static final int zxing_status_text = 0x7f03002f;
        public static final int zxing_transparent = 0x7f030030;
        public static final int zxing_viewfinder_laser = 0x7f030031;
        public static final int zxing_viewfinder_mask = 0x7f030032;

        private color() {}
    }

    public static final class dimen {
        public static final int console_height = 0x7f040000;
        public static final int console_margin_left = 0x7f040001;
        public static final int console_padding_h = 0x7f040002;
        public static final int console_padding_v = 0x7f040003;
        public static final int console_radius = 0x7f040004;
        public static final int console_width = 0x7f040005;
        public static final int default_loading_side = 0x7f040006;
        public static final int log_console_divider = 0x7f040007;
        public static final int log_console_divider_v_margin = 0x7f040008;
        public static final int log_console_height_tab = 0x7f040009;
        public static final int log_console_height_tab_second = 0x7f04000a;
        public static final int log_console_indicator_height = 0x7f04000b;
        public static final int log_console_module_width = 0x7f04000c;
        public static final int log_console_text_size_btn = 0x7f04000d;
        public static final int log_console_text_size_log = 0x7f04000e;
        public static final int log_console_text_size_tab = 0x7f04000f;

        private dimen() {}
    }

    public static final class drawable {
        public static final int app_icon = 0x7f050000;
        public static final int aweme_open_common_retry_bg = 0x7f050001;
        public static final int console_bg = 0x7f050002;
        public static final int console_input_bg = 0x7f050003;
        public static final int fairy_lib_button = 0x7f050004;
        public static final int fairy_lib_button_background = 0x7f050005;
        public static final int fairy_lib_cancel_btn = 0x7f050006;
        public static final int fairy_lib_click_left = 0x7f050007;
        public static final int fairy_lib_click_right = 0x7f050008;
        public static final int fairy_lib_clickable_left = 0x7f050009;
        public static final int fairy_lib_clickable_right = 0x7f05000a;
        public static final int fairy_lib_close = 0x7f05000b;
        public static final int fairy_lib_input_bg = 0x7f05000c;
        public static final int fairy_lib_progressbar_background = 0x7f05000d;
        public static final int fairy_lib_refresh = 0x7f05000e;
        public static final int fairy_lib_sure_btn = 0x7f05000f;
        public static final int icon_web_authorize_titlebar_back = 0x7f050010;
        public static final int input_bg = 0x7f050011;
        public static final int lib_fatigue_cdkey__icon_timeout = 0x7f050012;
        public static final int lib_fatigue_cdkey_icon_close = 0x7f050013;
        public static final int lib_fatigue_cdkey_input_bg = 0x7f050014;
        public static final int lib_fatigue_cdkey_loading = 0x7f050015;
        public static final int lib_fatigue_cdkey_loading_src = 0x7f050016;
        public static final int lib_fatigue_certify_edit_clear_delete = 0x7f050017;
        public static final int lib_fatigue_certify_edit_info_background = 0x7f050018;
        public static final int lib_fatigue_loading_icon = 0x7f050019;
        public static final int lib_tip_arrow_left = 0x7f05001a;
        public static final int lib_tip_background_white = 0x7f05001b;
        public static final int lib_tip_btn_agree_zx = 0x7f05001c;
        public static final int lib_tip_btn_disagree_zx = 0x7f05001d;
        public static final int lib_tip_btn_right_top_close = 0x7f05001e;
        public static final int lib_tip_button_blue_background = 0x7f05001f;
        public static final int lib_tip_button_blue_normal = 0x7f050020;
        public static final int lib_tip_button_blue_pressed = 0x7f050021;
        public static final int lib_tip_button_white_normal = 0x7f050022;
        public static final int lib_tip_button_white_pressed = 0x7f050023;
        public static final int lib_tip_button_white_selector = 0x7f050024;
        public static final int lib_tip_dialog_bg_zx = 0x7f050025;
        public static final int lib_tip_forward_normal = 0x7f050026;
        public static final int lib_tip_forward_pressed = 0x7f050027;
        public static final int lib_tip_goback_normal = 0x7f050028;
        public static final int lib_tip_goback_pressed = 0x7f050029;
        public static final int lib_tip_launcher_bg_zx = 0x7f05002a;
        public static final int lib_tip_net_error = 0x7f05002b;
        public static final int lib_tip_progress_horizontal = 0x7f05002c;
        public static final int lib_tip_top_forward_selector = 0x7f05002d;
        public static final int lib_tip_top_goback_selector = 0x7f05002e;
        public static final int lib_tip_top_return_selector = 0x7f05002f;
        public static final int lib_zxing_button_search_selector = 0x7f050030;
        public static final int lib_zxing_input_box_bg = 0x7f050031;
        public static final int lib_zxing_logo = 0x7f050032;
        public static final int lib_zxing_pc = 0x7f050033;
        public static final int lib_zxing_redbutton_normal = 0x7f050034;
        public static final int lib_zxing_redbutton_press = 0x7f050035;
        public static final int lib_zxing_scan_code_left_bottom = 0x7f050036;
        public static final int lib_zxing_scan_code_left_top = 0x7f050037;
        public static final int lib_zxing_scan_code_right_bottom = 0x7f050038;
        public static final int lib_zxing_scan_code_right_top = 0x7f050039;
        public static final int lib_zxing_scan_line = 0x7f05003a;
        public static final int lib_zxing_scan_tick = 0x7f05003b;
        public static final int lib_zxing_white_with_corner_background = 0x7f05003c;
        public static final int openplatform_auth_backpress_icon = 0x7f05003d;
        public static final int openplatform_open_custom_dialog_bg = 0x7f05003e;
        public static final int retry_btn_default = 0x7f05003f;
        public static final int retry_btn_press = 0x7f050040;
        public static final int retry_btn_selector = 0x7f050041;
        public static final int selector_web_authorize_titlebar_back = 0x7f050042;
        public static final int smallicon = 0x7f050043;
        public static final int unity_static_splash = 0x7f050044;
        public static final int weibosdk_common_shadow_top = 0x7f050045;
        public static final int weibosdk_empty_failed = 0x7f050046;
        public static final int wp_act_nav_back = 0x7f050047;
        public static final int wp_act_nav_close = 0x7f050048;
        public static final int wp_act_nav_front = 0x7f050049;
        public static final int wp_act_nav_open = 0x7f05004a;
        public static final int wp_act_nav_refresh = 0x7f05004b;
        public static final int wp_act_net_error = 0x7f05004c;
        public static final int wp_act_net_error_retry = 0x7f05004d;
        public static final int wp_act_play_back = 0x7f05004e;
        public static final int wp_act_play_brightness = 0x7f05004f;
        public static final int wp_act_play_close = 0x7f050050;
        public static final int wp_act_play_float_window = 0x7f050051;
        public static final int wp_act_play_lock = 0x7f050052;
        public static final int wp_act_play_mute = 0x7f050053;
        public static final int wp_act_play_pause = 0x7f050054;
        public static final int wp_act_play_start = 0x7f050055;
        public static final int wp_act_play_unlock = 0x7f050056;
        public static final int wp_act_play_volume = 0x7f050057;
        public static final int wp_act_play_volume_high = 0x7f050058;
        public static final int wp_act_play_volume_low = 0x7f050059;
        public static final int wp_act_play_volume_mute = 0x7f05005a;
        public static final int wp_bg_palyer_status = 0x7f05005b;
        public static final int wp_bg_player_mask = 0x7f05005c;
        public static final int wp_bg_player_progress = 0x7f05005d;
        public static final int wp_bg_player_seekbar = 0x7f05005e;
        public static final int wp_bg_player_seekbar_thumb = 0x7f05005f;
        public static final int wp_friend_album_arrow = 0x7f050060;
        public static final int wp_friend_album_close = 0x7f050061;
        public static final int wp_friend_album_header_bg = 0x7f050062;
        public static final int wp_friend_album_next = 0x7f050063;
        public static final int wp_friend_album_next_checked = 0x7f050064;
        public static final int wp_friend_video_flag = 0x7f050065;
        public static final int wp_friend_video_flag_bg = 0x7f050066;
        public static final int wp_friend_video_start_play = 0x7f050067;
        public static final int wp_image_check_bg = 0x7f050068;
        public static final int wp_image_frame = 0x7f050069;
        public static final int wp_image_un_check_bg = 0x7f05006a;

        private drawable() {}
    }

    public static final class id {
        public static final int CropOverlayView = 0x7f060000;
        public static final int CropProgressBar = 0x7f060001;
        public static final int ImageView_image = 0x7f060002;
        public static final int Lib_tip_net_error_layout = 0x7f060003;
        public static final int Lib_tip_net_error_tip = 0x7f060004;
        public static final int Lib_tip_net_error_try_again = 0x7f060005;
        public static final int activity = 0x7f060006;
        public static final int auth_title_tv = 0x7f060007;
        public static final int auth_top_divider = 0x7f060008;
        public static final int aweme_web_auth_content_webview = 0x7f060009;
        public static final int back = 0x7f06000a;
        public static final int barcode_scanner = 0x7f06000b;
        public static final int cancel = 0x7f06000c;
        public static final int cancelBtn = 0x7f06000d;
        public static final int cancleBtn = 0x7f06000e;
        public static final int click_ll = 0x7f06000f;
        public static final int clipImageLayout = 0x7f060010;
        public static final int close = 0x7f060011;
        public static final int closeBtn = 0x7f060012;
        public static final int config = 0x7f060013;
        public static final int confirm = 0x7f060014;
        public static final int console_bottom = 0x7f060015;
        public static final int console_btn = 0x7f060016;
        public static final int console_clear = 0x7f060017;
        public static final int console_hide = 0x7f060018;
        public static final int console_log = 0x7f060019;
        public static final int console_log_apk = 0x7f06001a;
        public static final int console_log_js = 0x7f06001b;
        public static final int console_log_sdk = 0x7f06001c;
        public static final int console_tab_indicator = 0x7f06001d;
        public static final int console_viewpager = 0x7f06001e;
        public static final int content_fl = 0x7f06001f;
        public static final int content_tv = 0x7f060020;
        public static final int cropImageView = 0x7f060021;
        public static final int custom_dialog_fl = 0x7f060022;
        public static final int custom_usecase = 0x7f060023;
        public static final int double_loading_view = 0x7f060024;
        public static final int error_retry_click = 0x7f060025;
        public static final int error_tips = 0x7f060026;
        public static final int fairy_lib_webview = 0x7f060027;
        public static final int forward = 0x7f060028;
        public static final int gamediyview = 0x7f060029;
        public static final int gamewebviewdiy = 0x7f06002a;
        public static final int horizontal_divide = 0x7f06002b;
        public static final int jump = 0x7f06002c;
        public static final int keywordInputEditText = 0x7f06002d;
        public static final int layout = 0x7f06002e;
        public static final int lib_certify_input_card_num_edit = 0x7f06002f;
        public static final int lib_certify_input_confirm_button = 0x7f060030;
        public static final int lib_certify_input_info_tips = 0x7f060031;
        public static final int lib_certify_input_name_edit = 0x7f060032;
        public static final int lib_certify_negativeButton = 0x7f060033;
        public static final int lib_certify_positiveButton = 0x7f060034;
        public static final int lib_certify_tv_msg = 0x7f060035;
        public static final int lib_common_btn = 0x7f060036;
        public static final int lib_common_content = 0x7f060037;
        public static final int lib_common_title = 0x7f060038;
        public static final int lib_control_layout = 0x7f060039;
        public static final int lib_fatigue_cdkey_close = 0x7f06003a;
        public static final int lib_fatigue_cdkey_confirm_button = 0x7f06003b;
        public static final int lib_fatigue_cdkey_divider = 0x7f06003c;
        public static final int lib_fatigue_cdkey_info_text = 0x7f06003d;
        public static final int lib_fatigue_cdkey_input_edit = 0x7f06003e;
        public static final int lib_fatigue_cdkey_layout = 0x7f06003f;
        public static final int lib_fatigue_cdkey_loading = 0x7f060040;
        public static final int lib_fatigue_cdkey_timeout_img = 0x7f060041;
        public static final int lib_fatigue_cdkey_title = 0x7f060042;
        public static final int lib_fatigue_message = 0x7f060043;
        public static final int lib_fatigue_progress_icon = 0x7f060044;
        public static final int lib_fatigue_stop_icon = 0x7f060045;
        public static final int lib_fatigue_stop_layout = 0x7f060046;
        public static final int lib_go_back = 0x7f060047;
        public static final int lib_go_back_layout = 0x7f060048;
        public static final int lib_go_forward = 0x7f060049;
        public static final int lib_go_forward_layout = 0x7f06004a;
        public static final int lib_linear_layout = 0x7f06004b;
        public static final int lib_refresh = 0x7f06004c;
        public static final int lib_refresh_layout = 0x7f06004d;
        public static final int lib_relayout = 0x7f06004e;
        public static final int lib_stop = 0x7f06004f;
        public static final int lib_stop_layout = 0x7f060050;
        public static final int lib_tip_divider_solid_line = 0x7f060051;
        public static final int lib_tip_serveTerms_agreeButton = 0x7f060052;
        public static final int lib_tip_serveTerms_disagreeButton = 0x7f060053;
        public static final int lib_tip_textview = 0x7f060054;
        public static final int lib_tip_title_text = 0x7f060055;
        public static final int lib_tip_webview = 0x7f060056;
        public static final int lib_tip_webview_close = 0x7f060057;
        public static final int lib_tip_webview_control = 0x7f060058;
        public static final int lib_tip_webview_goback = 0x7f060059;
        public static final int lib_tip_webview_progressbar = 0x7f06005a;
        public static final int lib_tip_webview_title = 0x7f06005b;
        public static final int lib_top_delete = 0x7f06005c;
        public static final int lib_top_delete_layout = 0x7f06005d;
        public static final int lib_top_open_browser_delete = 0x7f06005e;
        public static final int lib_top_open_browser_layout = 0x7f06005f;
        public static final int lib_zxing_change_account = 0x7f060060;
        public static final int lib_zxing_divider_solid_line = 0x7f060061;
        public static final int lib_zxing_login_game_name = 0x7f060062;
        public static final int lib_zxing_login_layout = 0x7f060063;
        public static final int lib_zxing_login_type = 0x7f060064;
        public static final int lib_zxing_login_username = 0x7f060065;
        public static final int lib_zxing_phone_account_tips = 0x7f060066;
        public static final int lib_zxing_scan_goback = 0x7f060067;
        public static final int lib_zxing_scan_title = 0x7f060068;
        public static final int lib_zxing_title_layout = 0x7f060069;
        public static final int log_console_module = 0x7f06006a;
        public static final int native_js = 0x7f06006b;
        public static final int okBtn = 0x7f06006c;
        public static final int open = 0x7f06006d;
        public static final int open_header_view = 0x7f06006e;
        public static final int open_loading_group = 0x7f06006f;
        public static final int open_rl_container = 0x7f060070;
        public static final int progress = 0x7f060071;
        public static final int progressBarLayout = 0x7f060072;
        public static final int refresh = 0x7f060073;
        public static final int statusbar_image_view_offset = 0x7f060074;
        public static final int statusbar_status_bar_view = 0x7f060075;
        public static final int submitBtn = 0x7f060076;
        public static final int titleReLayout = 0x7f060077;
        public static final int titleTextview = 0x7f060078;
        public static final int tv_confirm = 0x7f060079;
        public static final int tv_content = 0x7f06007a;
        public static final int tv_title = 0x7f06007b;
        public static final int unitySurfaceView = 0x7f06007c;
        public static final int update_usecase = 0x7f06007d;
        public static final int vertical_divide = 0x7f06007e;
        public static final int web_view = 0x7f06007f;
        public static final int webview = 0x7f060080;
        public static final int wp_crop_close = 0x7f060081;
        public static final int wp_crop_finish = 0x7f060082;
        public static final int wp_first_img = 0x7f060083;
        public static final int wp_fl_float_container = 0x7f060084;
        public static final int wp_fl_float_window_mask = 0x7f060085;
        public static final int wp_folder_item = 0x7f060086;
        public static final int wp_folder_name = 0x7f060087;
        public static final int wp_folder_popup_list = 0x7f060088;
        public static final int wp_folder_popup_root = 0x7f060089;
        public static final int wp_img_selector_close = 0x7f06008a;
        public static final int wp_img_selector_folder_name = 0x7f06008b;
        public static final int wp_img_selector_grid = 0x7f06008c;
        public static final int wp_img_selector_header = 0x7f06008d;
        public static final int wp_img_selector_next = 0x7f06008e;
        public static final int wp_item_img = 0x7f06008f;
        public static final int wp_item_img_blur = 0x7f060090;
        public static final int wp_item_img_frame = 0x7f060091;
        public static final int wp_item_selector_num = 0x7f060092;
        public static final int wp_item_selector_num_origin = 0x7f060093;
        public static final int wp_iv_back = 0x7f060094;
        public static final int wp_iv_change_status = 0x7f060095;
        public static final int wp_iv_close = 0x7f060096;
        public static final int wp_iv_float_play = 0x7f060097;
        public static final int wp_iv_float_window = 0x7f060098;
        public static final int wp_iv_float_window_restore = 0x7f060099;
        public static final int wp_iv_play = 0x7f06009a;
        public static final int wp_ll_change_status = 0x7f06009b;
        public static final int wp_ll_header = 0x7f06009c;
        public static final int wp_lv_setting = 0x7f06009d;
        public static final int wp_pb_change_progress = 0x7f06009e;
        public static final int wp_pb_float_progress = 0x7f06009f;
        public static final int wp_player_container = 0x7f0600a0;
        public static final int wp_rl_float_play_info = 0x7f0600a1;
        public static final int wp_rl_play_info = 0x7f0600a2;
        public static final int wp_sb_progress = 0x7f0600a3;
        public static final int wp_tv_content = 0x7f0600a4;
        public static final int wp_tv_definition = 0x7f0600a5;
        public static final int wp_tv_duration = 0x7f0600a6;
        public static final int wp_tv_rate = 0x7f0600a7;
        public static final int wp_tv_rate_tips = 0x7f0600a8;
        public static final int wp_tv_title = 0x7f0600a9;
        public static final int wp_tv_video_status = 0x7f0600aa;
        public static final int wp_videoView = 0x7f0600ab;
        public static final int wp_video_close = 0x7f0600ac;
        public static final int wp_video_control = 0x7f0600ad;
        public static final int wp_video_duration = 0x7f0600ae;
        public static final int wp_video_flag = 0x7f0600af;
        public static final int wp_video_preview_select = 0x7f0600b0;
        public static final int wp_video_preview_title = 0x7f0600b1;
        public static final int wp_video_select = 0x7f0600b2;
        public static final int wp_video_select_num = 0x7f0600b3;
        public static final int wp_video_start_play = 0x7f0600b4;
        public static final int wp_view_bottom_line = 0x7f0600b5;
        public static final int wp_view_bottom_mask = 0x7f0600b6;
        public static final int wp_view_top_mask = 0x7f0600b7;
        public static final int zxing_back_button = 0x7f0600b8;
        public static final int zxing_barcode_scanner = 0x7f0600b9;
        public static final int zxing_barcode_surface = 0x7f0600ba;
        public static final int zxing_camera_error = 0x7f0600bb;
        public static final int zxing_decode = 0x7f0600bc;
        public static final int zxing_decode_failed = 0x7f0600bd;
        public static final int zxing_decode_succeeded = 0x7f0600be;
        public static final int zxing_possible_result_points = 0x7f0600bf;
        public static final int zxing_prewiew_size_ready = 0x7f0600c0;
        public static final int zxing_viewfinder_view = 0x7f0600c1;

        private id() {}
    }

    public static final class integer {
        public static final int config_activityDefaultDur = 0x7f070000;
        public static final int config_activityShortDur = 0x7f070001;

        private integer() {}
    }

    public static final class interpolator {
        public static final int decelerate_cubic = 0x7f080000;
        public static final int decelerate_quint = 0x7f080001;

        private interpolator() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f090000;
        public static final int activity_web = 0x7f090001;
        public static final int aweme_open_loading_layout = 0x7f090002;
        public static final int console = 0x7f090003;
        public static final int console_log_layout = 0x7f090004;
        public static final int fairy_lib_dialog_content = 0x7f090005;
        public static final int fairy_lib_fragment_web_view = 0x7f090006;
        public static final int fairy_lib_pop_input = 0x7f090007;
        public static final int layout_aweme_open_common_error = 0x7f090008;
        public static final int layout_open_loading_view = 0x7f090009;
        public static final int layout_open_network_error_dialog = 0x7f09000a;
        public static final int layout_open_web_authorize = 0x7f09000b;
        public static final int lib_fatigue_cdkey_input_dialog = 0x7f09000c;
        public static final int lib_fatigue_certify_alert_dialog = 0x7f09000d;
        public static final int lib_fatigue_certify_input_real_name_info = 0x7f09000e;
        public static final int lib_fatigue_dialog_loading = 0x7f09000f;
        public static final int lib_tip_fragment_big = 0x7f090010;
        public static final int lib_tip_fragment_webview = 0x7f090011;
        public static final int lib_tip_fragment_webview_serve_terms = 0x7f090012;
        public static final int lib_tip_textview_user_term = 0x7f090013;
        public static final int lib_tip_webview_control_layout = 0x7f090014;
        public static final int lib_zxing_barcode_scanner = 0x7f090015;
        public static final int lib_zxing_capture = 0x7f090016;
        public static final int lib_zxing_common_dialog_one_btn = 0x7f090017;
        public static final int lib_zxing_qr_code_confirm = 0x7f090018;
        public static final int lib_zxing_qr_code_scan = 0x7f090019;
        public static final int openplatform_open_custom_dialog = 0x7f09001a;
        public static final int pop_border_title = 0x7f09001b;
        public static final int web_activity = 0x7f09001c;
        public static final int wp_act_layout_video_live_web = 0x7f09001d;
        public static final int wp_act_webview_layout = 0x7f09001e;
        public static final int wp_activity_image_selector = 0x7f09001f;
        public static final int wp_crop_image_activity = 0x7f090020;
        public static final int wp_crop_image_view = 0x7f090021;
        public static final int wp_folder_popup_layout = 0x7f090022;
        public static final int wp_item_folder = 0x7f090023;
        public static final int wp_item_image_selector = 0x7f090024;
        public static final int wp_video_preview = 0x7f090025;
        public static final int wp_vod_float_window_view = 0x7f090026;
        public static final int wp_vod_item_player_controller = 0x7f090027;
        public static final int wp_vod_player_mask = 0x7f090028;
        public static final int wp_vod_player_setting = 0x7f090029;
        public static final int zx_image_layout = 0x7f09002a;

        private layout() {}
    }

    public static final class mipmap {
        public static final int app_icon = 0x7f0a0000;
        public static final int app_icon_round = 0x7f0a0001;

        private mipmap() {}
    }

    public static final class raw {
        public static final int act_sdk_host = 0x7f0b0000;
        public static final int no_kill = 0x7f0b0001;
        public static final int silence = 0x7f0b0002;
        public static final int zxing_beep = 0x7f0b0003;

        private raw() {}
    }

    public static final class string {
        public static final int CurrencyName = 0x7f0c0000;
        public static final int FreeformWindowOrientation_landscape = 0x7f0c0001;
        public static final int FreeformWindowOrientation_portrait = 0x7f0c0002;
        public static final int FreeformWindowSize_maximize = 0x7f0c0003;
        public static final int FreeformWindowSize_phone = 0x7f0c0004;
        public static final int FreeformWindowSize_tablet = 0x7f0c0005;
        public static final int IsOpenBWBX = 0x7f0c0006;
        public static final int Lib_tip_net_error_tip = 0x7f0c0007;
        public static final int Lib_tip_net_error_try_again = 0x7f0c0008;
        public static final int PCLoginConfirmFragment = 0x7f0c0009;
        public static final int WXAppId360 = 0x7f0c000a;
        public static final int WXAppId4399 = 0x7f0c000b;
        public static final int WXAppId52tt = 0x7f0c000c;
        public static final int WXAppId57k = 0x7f0c000d;
        public static final int WXAppId6kw = 0x7f0c000e;
        public static final int WXAppIdAmigo = 0x7f0c000f;
        public static final int WXAppIdAnzhi = 0x7f0c0010;
        public static final int WXAppIdBddk = 0x7f0c0011;
        public static final int WXAppIdBilibili = 0x7f0c0012;
        public static final int WXAppIdDangle = 0x7f0c0013;
        public static final int WXAppIdEGame = 0x7f0c0014;
        public static final int WXAppIdEwanv = 0x7f0c0015;
        public static final int WXAppIdFlyme = 0x7f0c0016;
        public static final int WXAppIdGuopan = 0x7f0c0017;
        public static final int WXAppIdKaopu = 0x7f0c0018;
        public static final int WXAppIdKuaishou = 0x7f0c0019;
        public static final int WXAppIdMzw = 0x7f0c001a;
        public static final int WXAppIdOppo = 0x7f0c001b;
        public static final int WXAppIdPps = 0x7f0c001c;
        public static final int WXAppIdPptv = 0x7f0c001d;
        public static final int WXAppIdSougou = 0x7f0c001e;
        public static final int WXAppIdUc = 0x7f0c001f;
        public static final int WXAppIdVivo = 0x7f0c0020;
        public static final int WXAppIdWdj = 0x7f0c0021;
        public static final int WXAppIdYy = 0x7f0c0022;
        public static final int WXAppIdYyh = 0x7f0c0023;
        public static final int WXAppIdcoolpad = 0x7f0c0024;
        public static final int WXAppIddouyu = 0x7f0c0025;
        public static final int WXAppIdhw = 0x7f0c0026;
        public static final int WXAppIdlenovo = 0x7f0c0027;
        public static final int WXAppIdmaze = 0x7f0c0028;
        public static final int WXAppIdmgtv = 0x7f0c0029;
        public static final int WXAppIdnubia = 0x7f0c002a;
        public static final int WXAppIdpapau = 0x7f0c002b;
        public static final int WXAppIdquanta = 0x7f0c002c;
        public static final int WXAppIdsamsung = 0x7f0c002d;
        public static final int WXAppIdsinaever = 0x7f0c002e;
        public static final int WXAppIdtcy = 0x7f0c002f;
        public static final int WXAppIdtoutiao = 0x7f0c0030;
        public static final int WXAppIdtsy = 0x7f0c0031;
        public static final int WXAppIdxiaomi = 0x7f0c0032;
        public static final int WXAppIdxunlei = 0x7f0c0033;
        public static final int WXAppIdzhangyuerh = 0x7f0c0034;
        public static final int WXAppSecret360 = 0x7f0c0035;
        public static final int WXAppSecret4399 = 0x7f0c0036;
        public static final int WXAppSecret52tt = 0x7f0c0037;
        public static final int WXAppSecret57k = 0x7f0c0038;
        public static final int WXAppSecret6kw = 0x7f0c0039;
        public static final int WXAppSecretAmigo = 0x7f0c003a;
        public static final int WXAppSecretAnzhi = 0x7f0c003b;
        public static final int WXAppSecretBddk = 0x7f0c003c;
        public static final int WXAppSecretBilibili = 0x7f0c003d;
        public static final int WXAppSecretDangle = 0x7f0c003e;
        public static final int WXAppSecretEGame = 0x7f0c003f;
        public static final int WXAppSecretEwanv = 0x7f0c0040;
        public static final int WXAppSecretFlyme = 0x7f0c0041;
        public static final int WXAppSecretGuopan = 0x7f0c0042;
        public static final int WXAppSecretKaopu = 0x7f0c0043;
        public static final int WXAppSecretKuaishou = 0x7f0c0044;
        public static final int WXAppSecretMzw = 0x7f0c0045;
        public static final int WXAppSecretOppo = 0x7f0c0046;
        public static final int WXAppSecretPps = 0x7f0c0047;
        public static final int WXAppSecretPptv = 0x7f0c0048;
        public static final int WXAppSecretSougou = 0x7f0c0049;
        public static final int WXAppSecretUc = 0x7f0c004a;
        public static final int WXAppSecretVivo = 0x7f0c004b;
        public static final int WXAppSecretWdj = 0x7f0c004c;
        public static final int WXAppSecretYy = 0x7f0c004d;
        public static final int WXAppSecretYyh = 0x7f0c004e;
        public static final int WXAppSecretcoolpad = 0x7f0c004f;
        public static final int WXAppSecretdouyu = 0x7f0c0050;
        public static final int WXAppSecrethw = 0x7f0c0051;
        public static final int WXAppSecretlenovo = 0x7f0c0052;
        public static final int WXAppSecretmaze = 0x7f0c0053;
        public static final int WXAppSecretmgtv = 0x7f0c0054;
        public static final int WXAppSecretnubia = 0x7f0c0055;
        public static final int WXAppSecretpapau = 0x7f0c0056;
        public static final int WXAppSecretquanta = 0x7f0c0057;
        public static final int WXAppSecretsamsung = 0x7f0c0058;
        public static final int WXAppSecretsinaever = 0x7f0c0059;
        public static final int WXAppSecrettcy = 0x7f0c005a;
        public static final int WXAppSecrettoutiao = 0x7f0c005b;
        public static final int WXAppSecrettsy = 0x7f0c005c;
        public static final int WXAppSecretxiaomi = 0x7f0c005d;
        public static final int WXAppSecretxunlei = 0x7f0c005e;
        public static final int WXAppSecretzhangyuerh = 0x7f0c005f;
        public static final int album = 0x7f0c0060;
        public static final int app_name = 0x7f0c0061;
        public static final int aweme_loading = 0x7f0c0062;
        public static final int aweme_open_auth_title = 0x7f0c0063;
        public static final int aweme_open_dialog_cancel = 0x7f0c0064;
        public static final int aweme_open_dialog_confirm = 0x7f0c0065;
        public static final int aweme_open_error_tips_cancel = 0x7f0c0066;
        public static final int aweme_open_network_error_confirm = 0x7f0c0067;
        public static final int aweme_open_network_error_tips = 0x7f0c0068;
        public static final int aweme_open_network_error_title = 0x7f0c0069;
        public static final int aweme_open_request_click_to_retry = 0x7f0c006a;
        public static final int aweme_open_request_error = 0x7f0c006b;
        public static final int aweme_open_ssl_cancel = 0x7f0c006c;
        public static final int aweme_open_ssl_continue = 0x7f0c006d;
        public static final int aweme_open_ssl_error = 0x7f0c006e;
        public static final int aweme_open_ssl_expired = 0x7f0c006f;
        public static final int aweme_open_ssl_mismatched = 0x7f0c0070;
        public static final int aweme_open_ssl_notyetvalid = 0x7f0c0071;
        public static final int aweme_open_ssl_ok = 0x7f0c0072;
        public static final int aweme_open_ssl_untrusted = 0x7f0c0073;
        public static final int aweme_open_ssl_warning = 0x7f0c0074;
        public static final int aweme_open_web_auth_cancel = 0x7f0c0075;
        public static final int camare = 0x7f0c0076;
        public static final int console_clear = 0x7f0c0077;
        public static final int console_hide = 0x7f0c0078;
        public static final int console_name = 0x7f0c0079;
        public static final int console_tab_all = 0x7f0c007a;
        public static final int console_tab_debug = 0x7f0c007b;
        public static final int console_tab_error = 0x7f0c007c;
        public static final int console_tab_info = 0x7f0c007d;
        public static final int console_tab_warn = 0x7f0c007e;
        public static final int exit_cancel = 0x7f0c007f;
        public static final int exit_info = 0x7f0c0080;
        public static final int exit_ok = 0x7f0c0081;
        public static final int exit_title = 0x7f0c0082;
        public static final int fairy_cancel = 0x7f0c0083;
        public static final int fairy_input_hint = 0x7f0c0084;
        public static final int fairy_open_in_browse = 0x7f0c0085;
        public static final int fairy_sure = 0x7f0c0086;
        public static final int game_view_content_description = 0x7f0c0087;
        public static final int getAppUpdatePath = 0x7f0c0088;
        public static final int getCDNIP = 0x7f0c0089;
        public static final int getCDNUrlList = 0x7f0c008a;
        public static final int getCGResPath = 0x7f0c008b;
        public static final int getDLCFolderPath = 0x7f0c008c;
        public static final int getNoticePath = 0x7f0c008d;
        public static final int getNoticePath1 = 0x7f0c008e;
        public static final int getNoticePath2 = 0x7f0c008f;
        public static final int getNoticePath3 = 0x7f0c0090;
        public static final int getNoticePath4 = 0x7f0c0091;
        public static final int getNoticePath5 = 0x7f0c0092;
        public static final int getNoticePath6 = 0x7f0c0093;
        public static final int getResErrorTipPath = 0x7f0c0094;
        public static final int getResFolderPath = 0x7f0c0095;
        public static final int getServerListPath = 0x7f0c0096;
        public static final int getServerListPath1 = 0x7f0c0097;
        public static final int getServerListPath2 = 0x7f0c0098;
        public static final int getServerListPath3 = 0x7f0c0099;
        public static final int getServerListPath4 = 0x7f0c009a;
        public static final int getServerListPath5 = 0x7f0c009b;
        public static final int getServerListPath6 = 0x7f0c009c;
        public static final int getServerStopTipPath = 0x7f0c009d;
        public static final int isEnableDLC = 0x7f0c009e;
        public static final int isEnableDebugMode = 0x7f0c009f;
        public static final int isEnableUpdate = 0x7f0c00a0;
        public static final int isLogToScreen = 0x7f0c00a1;
        public static final int lib_game_name = 0x7f0c00a2;
        public static final int lib_has_no_permissions = 0x7f0c00a3;
        public static final int lib_only_support_login_qrcode = 0x7f0c00a4;
        public static final int lib_pay_not_support = 0x7f0c00a5;
        public static final int lib_permission_camera = 0x7f0c00a6;
        public static final int lib_permission_camera_tips_1 = 0x7f0c00a7;
        public static final int lib_permission_camera_tips_2 = 0x7f0c00a8;
        public static final int lib_refresh_and_rescan = 0x7f0c00a9;
        public static final int lib_rescan = 0x7f0c00aa;
        public static final int lib_scan_code_title = 0x7f0c00ab;
        public static final int lib_scan_failed = 0x7f0c00ac;
        public static final int lib_scan_game_player = 0x7f0c00ad;
        public static final int lib_tip_serve_terms_agree = 0x7f0c00ae;
        public static final int lib_tip_serve_terms_disagree = 0x7f0c00af;
        public static final int lib_tip_serve_terms_tips = 0x7f0c00b0;
        public static final int lib_use_proper_client_scan = 0x7f0c00b1;
        public static final int lib_zxing_error = 0x7f0c00b2;
        public static final int lib_zxing_msg_default_status = 0x7f0c00b3;
        public static final int mx_cache_dir_permission_error = 0x7f0c00b4;
        public static final int mx_db_dir_permission_error = 0x7f0c00b5;
        public static final int mx_failed = 0x7f0c00b6;
        public static final int mx_http_init_failed = 0x7f0c00b7;
        public static final int mx_init_failed = 0x7f0c00b8;
        public static final int mx_invalid_cache_dir = 0x7f0c00b9;
        public static final int mx_invalid_db_dir = 0x7f0c00ba;
        public static final int mx_invalid_log_dir = 0x7f0c00bb;
        public static final int mx_log_dir_permission_Error = 0x7f0c00bc;
        public static final int mx_log_init_failed = 0x7f0c00bd;
        public static final int mx_login_failed = 0x7f0c00be;
        public static final int mx_null_callback = 0x7f0c00bf;
        public static final int mx_null_device_id = 0x7f0c00c0;
        public static final int mx_send_message_failed = 0x7f0c00c1;
        public static final int open_type = 0x7f0c00c2;
        public static final int pw_dfga_sdk_string_push_sdk_permission = 0x7f0c00c3;
        public static final int pw_dfga_sdk_string_read_external_storage = 0x7f0c00c4;
        public static final int pw_dfga_sdk_string_read_phone_state = 0x7f0c00c5;
        public static final int pw_dfga_sdk_string_read_write_storage = 0x7f0c00c6;
        public static final int pw_dfga_sdk_string_retry_permission = 0x7f0c00c7;
        public static final int pw_dfga_sdk_string_write_external_storage = 0x7f0c00c8;
        public static final int pw_push_sdk_string_push_sdk_permission = 0x7f0c00c9;
        public static final int pw_push_sdk_string_read_external_storage = 0x7f0c00ca;
        public static final int pw_push_sdk_string_read_phone_state = 0x7f0c00cb;
        public static final int pw_push_sdk_string_read_write_storage = 0x7f0c00cc;
        public static final int pw_push_sdk_string_retry_permission = 0x7f0c00cd;
        public static final int pw_push_sdk_string_write_external_storage = 0x7f0c00ce;
        public static final int screen_huawei = 0x7f0c00cf;
        public static final int screen_vivo = 0x7f0c00d0;
        public static final int tip_network_util_1 = 0x7f0c00d1;
        public static final int wp_act_domain_invalid = 0x7f0c00d2;
        public static final int wp_act_error_app_not_implement = 0x7f0c00d3;
        public static final int wp_act_error_cancel = 0x7f0c00d4;
        public static final int wp_act_error_function_not_exist = 0x7f0c00d5;
        public static final int wp_act_error_net = 0x7f0c00d6;
        public static final int wp_act_error_no_permission = 0x7f0c00d7;
        public static final int wp_act_error_param = 0x7f0c00d8;
        public static final int wp_act_img_js_failed = 0x7f0c00d9;
        public static final int wp_act_img_js_success = 0x7f0c00da;
        public static final int wp_act_img_select = 0x7f0c00db;
        public static final int wp_act_net_error = 0x7f0c00dc;
        public static final int wp_act_net_error_close = 0x7f0c00dd;
        public static final int wp_act_net_error_retry = 0x7f0c00de;
        public static final int wp_act_net_error_tip = 0x7f0c00df;
        public static final int wp_act_security_domain_tip = 0x7f0c00e0;
        public static final int wp_act_tip_mic_permission = 0x7f0c00e1;
        public static final int wp_act_tip_microphone = 0x7f0c00e2;
        public static final int wp_act_tip_open_camera = 0x7f0c00e3;
        public static final int wp_act_tip_open_camera_and_storage_permission = 0x7f0c00e4;
        public static final int wp_act_tip_open_camera_permission = 0x7f0c00e5;
        public static final int wp_act_tip_open_files = 0x7f0c00e6;
        public static final int wp_act_tip_open_type_camera = 0x7f0c00e7;
        public static final int wp_act_tip_read_external_storage = 0x7f0c00e8;
        public static final int wp_act_tip_read_write_storage = 0x7f0c00e9;
        public static final int wp_act_tip_retry_permission = 0x7f0c00ea;
        public static final int wp_act_tip_write_external_storage = 0x7f0c00eb;
        public static final int wp_act_web_first_page = 0x7f0c00ec;
        public static final int wp_act_web_last_page = 0x7f0c00ed;
        public static final int wp_friend_img_album_finish = 0x7f0c00ee;
        public static final int wp_friend_img_album_next = 0x7f0c00ef;
        public static final int wp_friend_permission_album = 0x7f0c00f0;
        public static final int wp_friend_permission_denied = 0x7f0c00f1;
        public static final int wp_friend_permission_hint = 0x7f0c00f2;
        public static final int wp_friend_permission_need = 0x7f0c00f3;
        public static final int wp_friend_permission_retry = 0x7f0c00f4;
        public static final int wp_log_start_success = 0x7f0c00f5;
        public static final int zx_loading = 0x7f0c00fb;
        public static final int zxing_button_ok = 0x7f0c00fc;
        public static final int zxing_msg_camera_framework_bug = 0x7f0c00fd;

        private string() {}
    }

    public static final class style {
        public static final int Animation = 0x7f0d0000;
        public static final int Animation_DropDownDown = 0x7f0d0001;
        public static final int Animation_DropDownUp = 0x7f0d0002;
        public static final int AppTheme = 0x7f0d0003;
        public static final int BaseUnityTheme = 0x7f0d0004;
        public static final int LibFatigueCdkeyDialog_EnterAnimationDialog = 0x7f0d0005;
        public static final int LibTipDialog_EnterAnimationDialog = 0x7f0d0006;
        public static final int LibTipDialog_NoAnimationDialog = 0x7f0d0007;
        public static final int LibTipProgressBar_Horizontal = 0x7f0d0008;
        public static final int LibZxingAccountTextStyle = 0x7f0d0009;
        public static final int LibZxingCommonDialog = 0x7f0d000a;
        public static final int LibZxingScanDialog = 0x7f0d000b;
        public static final int UnityThemeSelector = 0x7f0d000c;
        public static final int UnityThemeSelector_Translucent = 0x7f0d000d;
        public static final int console_average = 0x7f0d000e;
        public static final int console_button = 0x7f0d000f;
        public static final int console_divider_h = 0x7f0d0010;
        public static final int console_divider_v = 0x7f0d0011;
        public static final int console_divider_v_base = 0x7f0d0012;
        public static final int console_log = 0x7f0d0013;
        public static final int console_log2 = 0x7f0d0014;
        public static final int console_tab = 0x7f0d0015;
        public static final int console_text = 0x7f0d0016;
        public static final int custom_dialog = 0x7f0d0017;
        public static final int userMesCommon = 0x7f0d0018;
        public static final int userMesET = 0x7f0d0019;
        public static final int userMesLL = 0x7f0d001a;
        public static final int userMesTV = 0x7f0d001b;
        public static final int zxing_CaptureTheme = 0x7f0d001c;

        private style() {}
    }

    public static final class styleable {
        public static final int MyPopupWindow_overlapAnchor = 0;
        public static final int MyPopupWindow_popupAnimationStyle = 1;
        public static final int MyPopupWindow_popupBackground = 2;
        public static final int MyPopupWindow_popupElevation = 3;
        public static final int PopupWindowBackgroundState_state_above_anchor = 0;
        public static final int RoundCornerImageView_left_bottom_radius = 0;
        public static final int RoundCornerImageView_left_top_radius = 1;
        public static final int RoundCornerImageView_radius = 2;
        public static final int RoundCornerImageView_right_bottom_radius = 3;
        public static final int RoundCornerImageView_right_top_radius = 4;
        public static final int WindowAnimation_windowEnterAnimation = 0;
        public static final int WindowAnimation_windowExitAnimation = 1;
        public static final int[] MyPopupWindow = {
            R.attr.overlapAnchor, R.attr.popupAnimationStyle, R.attr.popupBackground,
            R.attr.popupElevation
        };
        public static final int[] PopupWindowBackgroundState = {
            R.attr.state_above_anchor
        };
        public static final int[] RoundCornerImageView = {
            R.attr.left_bottom_radius, R.attr.left_top_radius, R.attr.radius,
            R.attr.right_bottom_radius, R.attr.right_top_radius
        };
        public static final int[] WindowAnimation = {
            R.attr.windowEnterAnimation, R.attr.windowExitAnimation
        };

        private styleable() {}
    }

    public static final class xml {
        public static final int filepaths = 0x7f0f0000;
        public static final int one_share_file_paths = 0x7f0f0001;
        public static final int zx_network_security_config = 0x7f0f0002;

        private xml() {}
    }
}
