package com.taptap.sdk.db;

public final class R {
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2130968592;

    public static final int compat_button_inset_vertical_material = 2130968593;

    public static final int compat_button_padding_horizontal_material = 2130968594;

    public static final int compat_button_padding_vertical_material = 2130968595;

    public static final int compat_control_corner_material = 2130968596;

    public static final int console_height = 2130968576;

    public static final int console_margin_left = 2130968577;

    public static final int console_padding_h = 2130968578;

    public static final int console_padding_v = 2130968579;

    public static final int console_radius = 2130968580;

    public static final int console_width = 2130968581;

    public static final int default_loading_side = 2130968582;

    public static final int evdavan_item_account_info_height = 2130968597;

    public static final int evdavan_item_country_code_height = 2130968598;

    public static final int lib_big_floatview_size = 2130968599;

    public static final int lib_view_floatview_bg_height = 2130968600;

    public static final int lib_view_floatview_content_height = 2130968601;

    public static final int lib_view_floatview_vertical_padding = 2130968602;

    public static final int log_console_divider = 2130968583;

    public static final int log_console_divider_v_margin = 2130968584;

    public static final int log_console_height_tab = 2130968585;

    public static final int log_console_height_tab_second = 2130968586;

    public static final int log_console_indicator_height = 2130968587;

    public static final int log_console_module_width = 2130968588;

    public static final int log_console_text_size_btn = 2130968589;

    public static final int log_console_text_size_log = 2130968590;

    public static final int log_console_text_size_tab = 2130968591;

    public static final int notification_action_icon_size = 2130968603;

    public static final int notification_action_text_size = 2130968604;

    public static final int notification_big_circle_margin = 2130968605;

    public static final int notification_content_margin_start = 2130968606;

    public static final int notification_large_icon_height = 2130968607;

    public static final int notification_large_icon_width = 2130968608;

    public static final int notification_main_column_padding_top = 2130968609;

    public static final int notification_media_narrow_margin = 2130968610;

    public static final int notification_right_icon_size = 2130968611;

    public static final int notification_right_side_padding_top = 2130968612;

    public static final int notification_small_icon_background_padding = 2130968613;

    public static final int notification_small_icon_size_as_large = 2130968614;

    public static final int notification_subtext_size = 2130968615;

    public static final int notification_top_pad = 2130968616;

    public static final int notification_top_pad_large_text = 2130968617;
  }

  public static final class drawable {
    public static final int app_icon = 2131034112;

    public static final int aweme_open_common_retry_bg = 2131034113;

    public static final int bg_avatar_circle = 2131034219;

    public static final int bg_loading = 2131034220;

    public static final int bg_tap_toast = 2131034221;

    public static final int cancel = 2131034222;

    public static final int cancel_pressed = 2131034223;

    public static final int console_bg = 2131034114;

    public static final int console_input_bg = 2131034115;

    public static final int fairy_lib_button = 2131034116;

    public static final int fairy_lib_button_background = 2131034117;

    public static final int fairy_lib_cancel_btn = 2131034118;

    public static final int fairy_lib_click_left = 2131034119;

    public static final int fairy_lib_click_right = 2131034120;

    public static final int fairy_lib_clickable_left = 2131034121;

    public static final int fairy_lib_clickable_right = 2131034122;

    public static final int fairy_lib_close = 2131034123;

    public static final int fairy_lib_input_bg = 2131034124;

    public static final int fairy_lib_progressbar_background = 2131034125;

    public static final int fairy_lib_refresh = 2131034126;

    public static final int fairy_lib_sure_btn = 2131034127;

    public static final int ic_webview_close = 2131034224;

    public static final int icon_web_authorize_titlebar_back = 2131034128;

    public static final int input_bg = 2131034129;

    public static final int evdavan_account_avatar = 2131034225;

    public static final int evdavan_account_avatar_gm = 2131034226;

    public static final int evdavan_account_delete = 2131034227;

    public static final int evdavan_account_manage_bg = 2131034228;

    public static final int evdavan_account_manager_icon = 2131034229;

    public static final int evdavan_agree_privacy_checked = 2131034230;

    public static final int evdavan_agree_privacy_normal = 2131034231;

    public static final int evdavan_alert_bg = 2131034232;

    public static final int evdavan_alert_btn_divider = 2131034233;

    public static final int evdavan_alert_group_bg = 2131034234;

    public static final int evdavan_alert_negative_bg = 2131034235;

    public static final int evdavan_alert_positive_bg = 2131034236;

    public static final int evdavan_arrow_right = 2131034237;

    public static final int evdavan_arrow_right_gray = 2131034238;

    public static final int evdavan_bg_order = 2131034239;

    public static final int evdavan_btn_center_verify_retry_disable = 2131034240;

    public static final int evdavan_btn_center_verify_retry_normal = 2131034241;

    public static final int evdavan_btn_change_account_bg = 2131034242;

    public static final int evdavan_btn_login_bg = 2131034243;

    public static final int evdavan_btn_login_bg_disable = 2131034244;

    public static final int evdavan_btn_login_bg_grey = 2131034245;

    public static final int evdavan_btn_login_bg_normal = 2131034246;

    public static final int evdavan_btn_password_set_retry_bg = 2131034247;

    public static final int evdavan_btn_password_set_retry_bg_disable = 2131034248;

    public static final int evdavan_btn_password_set_retry_bg_normal = 2131034249;

    public static final int evdavan_btn_person_center_bg = 2131034250;

    public static final int evdavan_btn_person_center_bg_disable = 2131034251;

    public static final int evdavan_btn_person_center_bg_normal = 2131034252;

    public static final int evdavan_btn_secure_auth_cancel_bg = 2131034253;

    public static final int evdavan_btn_secure_auth_confirm_bg = 2131034254;

    public static final int evdavan_btn_user_terms_agree_bg = 2131034255;

    public static final int evdavan_btn_user_terms_disagree_bg = 2131034256;

    public static final int evdavan_btn_verify_retry_bg = 2131034257;

    public static final int evdavan_btn_verify_retry_center_bg = 2131034258;

    public static final int evdavan_btn_verify_retry_disable = 2131034259;

    public static final int evdavan_btn_verify_retry_normal = 2131034260;

    public static final int evdavan_checkbox_agree_privacy_bg = 2131034261;

    public static final int evdavan_checkbox_pay_type_checked = 2131034262;

    public static final int evdavan_checkbox_pay_type_normal = 2131034263;

    public static final int evdavan_checkbox_pay_type_selector = 2131034264;

    public static final int evdavan_copy_uid = 2131034265;

    public static final int evdavan_device_manager_icon = 2131034266;

    public static final int evdavan_dialog_loading_bg = 2131034267;

    public static final int evdavan_dialog_loading_icon = 2131034268;

    public static final int evdavan_dialog_loading_stop = 2131034269;

    public static final int evdavan_ic_input_clear = 2131034270;

    public static final int evdavan_ic_order_alipay = 2131034271;

    public static final int evdavan_ic_order_huabei = 2131034272;

    public static final int evdavan_ic_order_evdavan_currency = 2131034273;

    public static final int evdavan_ic_order_wechat = 2131034274;

    public static final int evdavan_ic_title_back = 2131034275;

    public static final int evdavan_ic_title_close = 2131034276;

    public static final int evdavan_ic_title_forward = 2131034277;

    public static final int evdavan_ic_title_open_browser = 2131034278;

    public static final int evdavan_ic_title_refresh = 2131034279;

    public static final int evdavan_layout_bg_auth_corners = 2131034280;

    public static final int evdavan_layout_bg_big_corners = 2131034281;

    public static final int evdavan_layout_bg_small_corners = 2131034282;

    public static final int evdavan_layout_bg_start_corners = 2131034283;

    public static final int evdavan_log_upload_custom = 2131034284;

    public static final int evdavan_log_upload_general = 2131034285;

    public static final int evdavan_login_edittext_bg = 2131034286;

    public static final int evdavan_logo_260_48 = 2131034287;

    public static final int evdavan_logo_black_260_48 = 2131034288;

    public static final int evdavan_logo_user_terms = 2131034289;

    public static final int evdavan_manage_login_device_android = 2131034290;

    public static final int evdavan_manage_login_device_harmony = 2131034291;

    public static final int evdavan_manage_login_device_ios = 2131034292;

    public static final int evdavan_manage_login_device_pc = 2131034293;

    public static final int evdavan_manager_login_other_device = 2131034294;

    public static final int evdavan_net_error = 2131034295;

    public static final int evdavan_password_hide = 2131034296;

    public static final int evdavan_password_open = 2131034297;

    public static final int evdavan_pay_type_item_bg = 2131034298;

    public static final int evdavan_person_center_menu_item_bg = 2131034299;

    public static final int evdavan_port_btn_center_verify_retry_disable = 2131034300;

    public static final int evdavan_port_btn_center_verify_retry_normal = 2131034301;

    public static final int evdavan_port_btn_change_account_bg = 2131034302;

    public static final int evdavan_port_btn_change_account_bg_disable = 2131034303;

    public static final int evdavan_port_btn_change_account_bg_normal = 2131034304;

    public static final int evdavan_port_btn_person_center_bg = 2131034305;

    public static final int evdavan_port_btn_person_center_bg_disable = 2131034306;

    public static final int evdavan_port_btn_person_center_bg_normal = 2131034307;

    public static final int evdavan_port_btn_secure_auth_cancel_bg = 2131034308;

    public static final int evdavan_port_btn_secure_auth_confirm_bg = 2131034309;

    public static final int evdavan_port_btn_user_terms_agree_bg = 2131034310;

    public static final int evdavan_port_btn_user_terms_disagree_bg = 2131034311;

    public static final int evdavan_port_btn_verify_retry_center_bg = 2131034312;

    public static final int evdavan_port_layout_bg_big_corners = 2131034313;

    public static final int evdavan_port_layout_bg_small_corners = 2131034314;

    public static final int evdavan_port_layout_bg_start_corners = 2131034315;

    public static final int evdavan_progress_horizontal = 2131034316;

    public static final int evdavan_real_name_icon = 2131034317;

    public static final int evdavan_secure_auth_switch = 2131034318;

    public static final int evdavan_select_drop_down_arrow = 2131034319;

    public static final int evdavan_user_help_icon = 2131034320;

    public static final int evdavan_vanguard_safe_tips = 2131034321;

    public static final int evdavan_verify_code_bg = 2131034322;

    public static final int evdavan_verify_problem_solid_color_selector = 2131034323;

    public static final int evdavan_voice_auth_tips_bg = 2131034324;

    public static final int lib_attention_matters = 2131034325;

    public static final int lib_background_auth_voice_btn = 2131034326;

    public static final int lib_background_qr_code_refresh = 2131034327;

    public static final int lib_clear_check_identification = 2131034328;

    public static final int lib_fatigue_cdkey__icon_timeout = 2131034130;

    public static final int lib_fatigue_cdkey_icon_close = 2131034131;

    public static final int lib_fatigue_cdkey_input_bg = 2131034132;

    public static final int lib_fatigue_cdkey_loading = 2131034133;

    public static final int lib_fatigue_cdkey_loading_src = 2131034134;

    public static final int lib_fatigue_certify_edit_clear_delete = 2131034135;

    public static final int lib_fatigue_certify_edit_info_background = 2131034136;

    public static final int lib_fatigue_loading_icon = 2131034137;

    public static final int lib_fill_content = 2131034329;

    public static final int lib_floatview_community_normal = 2131034330;

    public static final int lib_floatview_community_press = 2131034331;

    public static final int lib_floatview_community_selector = 2131034332;

    public static final int lib_floatview_logo_normal = 2131034333;

    public static final int lib_floatview_logo_press = 2131034334;

    public static final int lib_floatview_logo_selector = 2131034335;

    public static final int lib_floatview_personage_normal = 2131034336;

    public static final int lib_floatview_personage_press = 2131034337;

    public static final int lib_floatview_personage_selector = 2131034338;

    public static final int lib_floatview_small_logo_selector = 2131034339;

    public static final int lib_floatview_small_normal = 2131034340;

    public static final int lib_floatview_small_press = 2131034341;

    public static final int lib_floatview_spread_bg = 2131034342;

    public static final int lib_floatview_spread_left = 2131034343;

    public static final int lib_floatview_spread_right = 2131034344;

    public static final int lib_floatview_windows_bg = 2131034345;

    public static final int lib_icon_qr_code_fail = 2131034346;

    public static final int lib_evdavan_email_normal = 2131034347;

    public static final int lib_evdavan_normal = 2131034348;

    public static final int lib_login_close_normal = 2131034349;

    public static final int lib_login_close_press = 2131034350;

    public static final int lib_login_close_selector = 2131034351;

    public static final int lib_login_scan_code = 2131034352;

    public static final int lib_logo_300_58 = 2131034353;

    public static final int lib_nick_icon_temp = 2131034354;

    public static final int lib_pwrd_normal = 2131034355;

    public static final int lib_qq_normal = 2131034356;

    public static final int lib_red_point = 2131034357;

    public static final int lib_scan_code_left_bottom = 2131034358;

    public static final int lib_scan_code_left_top = 2131034359;

    public static final int lib_scan_code_right_bottom = 2131034360;

    public static final int lib_scan_code_right_top = 2131034361;

    public static final int lib_scan_line = 2131034362;

    public static final int lib_scan_tick = 2131034363;

    public static final int lib_seperate_line_port = 2131034364;

    public static final int lib_seperate_line_port_dot = 2131034365;

    public static final int lib_sina_normal = 2131034366;

    public static final int lib_taptap_normal = 2131034367;

    public static final int lib_tip_arrow_left = 2131034138;

    public static final int lib_tip_background_white = 2131034139;

    public static final int lib_tip_btn_agree_zx = 2131034140;

    public static final int lib_tip_btn_disagree_zx = 2131034141;

    public static final int lib_tip_btn_right_top_close = 2131034142;

    public static final int lib_tip_button_blue_background = 2131034143;

    public static final int lib_tip_button_blue_normal = 2131034144;

    public static final int lib_tip_button_blue_pressed = 2131034145;

    public static final int lib_tip_button_white_normal = 2131034146;

    public static final int lib_tip_button_white_pressed = 2131034147;

    public static final int lib_tip_button_white_selector = 2131034148;

    public static final int lib_tip_dialog_bg_zx = 2131034149;

    public static final int lib_tip_forward_normal = 2131034150;

    public static final int lib_tip_forward_pressed = 2131034151;

    public static final int lib_tip_goback_normal = 2131034152;

    public static final int lib_tip_goback_pressed = 2131034153;

    public static final int lib_tip_launcher_bg_zx = 2131034154;

    public static final int lib_tip_net_error = 2131034155;

    public static final int lib_tip_progress_horizontal = 2131034156;

    public static final int lib_tip_top_forward_selector = 2131034157;

    public static final int lib_tip_top_goback_selector = 2131034158;

    public static final int lib_tip_top_return_selector = 2131034159;

    public static final int lib_view_floatview_animation_bg = 2131034368;

    public static final int lib_view_floatview_small_animation_bg = 2131034369;

    public static final int lib_voice_auth_tips_background = 2131034370;

    public static final int lib_voice_auth_tips_ic = 2131034371;

    public static final int lib_weixin_normal = 2131034372;

    public static final int lib_windows_divider = 2131034373;

    public static final int lib_windows_left_arrow = 2131034374;

    public static final int lib_windows_right_arrow = 2131034375;

    public static final int lib_zxing_button_search_selector = 2131034160;

    public static final int lib_zxing_input_box_bg = 2131034161;

    public static final int lib_zxing_logo = 2131034162;

    public static final int lib_zxing_pc = 2131034163;

    public static final int lib_zxing_redbutton_normal = 2131034164;

    public static final int lib_zxing_redbutton_press = 2131034165;

    public static final int lib_zxing_scan_code_left_bottom = 2131034166;

    public static final int lib_zxing_scan_code_left_top = 2131034167;

    public static final int lib_zxing_scan_code_right_bottom = 2131034168;

    public static final int lib_zxing_scan_code_right_top = 2131034169;

    public static final int lib_zxing_scan_line = 2131034170;

    public static final int lib_zxing_scan_tick = 2131034171;

    public static final int lib_zxing_white_with_corner_background = 2131034172;

    public static final int notification_action_background = 2131034376;

    public static final int notification_bg = 2131034377;

    public static final int notification_bg_low = 2131034378;

    public static final int notification_bg_low_normal = 2131034379;

    public static final int notification_bg_low_pressed = 2131034380;

    public static final int notification_bg_normal = 2131034381;

    public static final int notification_bg_normal_pressed = 2131034382;

    public static final int notification_icon_background = 2131034383;

    public static final int notification_template_icon_bg = 2131034384;

    public static final int notification_template_icon_low_bg = 2131034385;

    public static final int notification_tile_bg = 2131034386;

    public static final int notify_panel_notification_icon_bg = 2131034387;

    public static final int openplatform_auth_backpress_icon = 2131034173;

    public static final int openplatform_open_custom_dialog_bg = 2131034174;

    public static final int pay_background_white = 2131034388;

    public static final int pay_bg_button_simulator_selector = 2131034389;

    public static final int pay_bg_item_pay_type_selected = 2131034390;

    public static final int pay_bg_item_pay_type_selector = 2131034391;

    public static final int pay_bg_evdavan_coins_button = 2131034392;

    public static final int pay_clear_delete = 2131034393;

    public static final int pay_icon_evdavan_coins = 2131034394;

    public static final int pay_order_alipay = 2131034395;

    public static final int pay_order_iap = 2131034396;

    public static final int pay_order_evdavan_coins = 2131034397;

    public static final int pay_order_wechat = 2131034398;

    public static final int pay_qrcode_overtime = 2131034399;

    public static final int pay_refresh = 2131034400;

    public static final int pay_return_normal = 2131034401;

    public static final int pay_return_pressed = 2131034402;

    public static final int pay_scan_tick = 2131034403;

    public static final int pay_title_background = 2131034404;

    public static final int pay_top_return_selector = 2131034405;

    public static final int retry_btn_default = 2131034175;

    public static final int retry_btn_press = 2131034176;

    public static final int retry_btn_selector = 2131034177;

    public static final int selector_web_authorize_titlebar_back = 2131034178;

    public static final int smallicon = 2131034179;

    public static final int tap_toast_avatar = 2131034406;

    public static final int tap_update_tips = 2131034407;

    public static final int tapupdate_bg_dialog_update = 2131034408;

    public static final int tapupdate_bg_download_progress = 2131034409;

    public static final int tapupdate_bg_loading = 2131034410;

    public static final int tapupdate_download_progress_bar = 2131034411;

    public static final int tapupdate_icon_close = 2131034412;

    public static final int tapupdate_icon_close_pressed = 2131034413;

    public static final int tapupdate_icon_download_speed = 2131034414;

    public static final int tapupdate_icon_download_speed_triangle = 2131034415;

    public static final int tapupdate_icon_error = 2131034416;

    public static final int tapupdate_icon_loading = 2131034417;

    public static final int tapupdate_icon_retry = 2131034418;

    public static final int tapupdate_link_divider = 2131034419;

    public static final int tapupdate_selector_close_button = 2131034420;

    public static final int tapupdate_selector_func_button_negative = 2131034421;

    public static final int tapupdate_selector_func_button_positive = 2131034422;

    public static final int toast_bg = 2131034423;

    public static final int umcsdk_check_image = 2131034424;

    public static final int umcsdk_load_dot_white = 2131034425;

    public static final int umcsdk_login_btn_bg = 2131034426;

    public static final int umcsdk_mobile_logo = 2131034427;

    public static final int umcsdk_return_bg = 2131034428;

    public static final int umcsdk_shanyan_authbackground = 2131034429;

    public static final int umcsdk_shanyan_btn_normal = 2131034430;

    public static final int umcsdk_shanyan_btn_press = 2131034431;

    public static final int umcsdk_shanyan_loading_bg = 2131034432;

    public static final int umcsdk_shanyan_progress_anim = 2131034433;

    public static final int umcsdk_shanyan_progress_bar_states = 2131034434;

    public static final int umcsdk_uncheck_image = 2131034435;

    public static final int unity_static_splash = 2131034180;

    public static final int web_container_background = 2131034436;

    public static final int weibosdk_common_shadow_top = 2131034181;

    public static final int weibosdk_empty_failed = 2131034182;

    public static final int wp_act_nav_back = 2131034183;

    public static final int wp_act_nav_close = 2131034184;

    public static final int wp_act_nav_front = 2131034185;

    public static final int wp_act_nav_open = 2131034186;

    public static final int wp_act_nav_refresh = 2131034187;

    public static final int wp_act_net_error = 2131034188;

    public static final int wp_act_net_error_retry = 2131034189;

    public static final int wp_act_play_back = 2131034190;

    public static final int wp_act_play_brightness = 2131034191;

    public static final int wp_act_play_close = 2131034192;

    public static final int wp_act_play_float_window = 2131034193;

    public static final int wp_act_play_lock = 2131034194;

    public static final int wp_act_play_mute = 2131034195;

    public static final int wp_act_play_pause = 2131034196;

    public static final int wp_act_play_start = 2131034197;

    public static final int wp_act_play_unlock = 2131034198;

    public static final int wp_act_play_volume = 2131034199;

    public static final int wp_act_play_volume_high = 2131034200;

    public static final int wp_act_play_volume_low = 2131034201;

    public static final int wp_act_play_volume_mute = 2131034202;

    public static final int wp_bg_palyer_status = 2131034203;

    public static final int wp_bg_player_mask = 2131034204;

    public static final int wp_bg_player_progress = 2131034205;

    public static final int wp_bg_player_seekbar = 2131034206;

    public static final int wp_bg_player_seekbar_thumb = 2131034207;

    public static final int wp_friend_album_arrow = 2131034208;

    public static final int wp_friend_album_close = 2131034209;

    public static final int wp_friend_album_header_bg = 2131034210;

    public static final int wp_friend_album_next = 2131034211;

    public static final int wp_friend_album_next_checked = 2131034212;

    public static final int wp_friend_video_flag = 2131034213;

    public static final int wp_friend_video_flag_bg = 2131034214;

    public static final int wp_friend_video_start_play = 2131034215;

    public static final int wp_image_check_bg = 2131034216;

    public static final int wp_image_frame = 2131034217;

    public static final int wp_image_un_check_bg = 2131034218;
  }
}
