package com.taptap.sdk.db;

public final class R {

  public static final class string {
    public static final int tap_event_switch_tips;

    static {
      tap_event_switch_tips = 2131493835;
    }

    public static final int wellevia_permission_language = 2131493836;

    public static final int wellevia_permission_perm_cancel = 2131493837;

    public static final int wellevia_permission_perm_confirm = 2131493838;

    public static final int wellevia_permission_perm_retry = 2131493839;

    public static final int wellevia_permission_perm_settings = 2131493840;

    public static final int zx_loading = 2131493115;

    public static final int zxing_button_ok = 2131493116;

    public static final int zxing_msg_camera_framework_bug = 2131493117;
  }

  public static final class raw {
    public static final int act_sdk_host = 2131427328;

    public static final int no_kill = 2131427329;

    public static final int ormlite_config = 2131427332;

    public static final int silence = 2131427330;

    public static final int zxing_beep = 2131427331;
  }

  public static final class mipmap {
    public static final int app_icon = 2131361792;

    public static final int app_icon_round = 2131361793;
  }

  public static final class layout {
    public static final int activity_main = 2131296256;

    public static final int activity_web = 2131296257;

    public static final int activty_tap_login = 2131296299;

    public static final int aweme_open_loading_layout = 2131296258;

    public static final int console = 2131296259;

    public static final int console_log_layout = 2131296260;

    public static final int fairy_lib_dialog_content = 2131296261;

    public static final int fairy_lib_fragment_web_view = 2131296262;

    public static final int fairy_lib_pop_input = 2131296263;

    public static final int fragment_webview_login = 2131296300;

    public static final int evdavan_view_person_home_menu = 2131296301;

    public static final int evdavan_zxing_barcode_scanner = 2131296302;

    public static final int evdavan_zxing_capture = 2131296303;

    public static final int layout_aweme_open_common_error = 2131296264;

    public static final int layout_open_loading_view = 2131296265;

    public static final int layout_open_network_error_dialog = 2131296266;

    public static final int layout_open_web_authorize = 2131296267;

    public static final int layout_shanyan_loading_item = 2131296304;

    public static final int layout_shanyan_login = 2131296305;

    public static final int layout_shanyan_navigationbar_item = 2131296306;

    public static final int layout_shanyan_privacy = 2131296307;

    public static final int layout_shanyan_privacy_item = 2131296308;

    public static final int layout_tap_toast = 2131296309;

    public static final int lib_activity_base_layout = 2131296310;

    public static final int lib_alert_title_dialog = 2131296311;

    public static final int lib_auth_voice_layout = 2131296312;

    public static final int lib_dialog_facial_terms = 2131296313;

    public static final int lib_dialog_loading = 2131296314;

    public static final int lib_dialog_slider_captcha = 2131296315;

    public static final int lib_fatigue_cdkey_input_dialog = 2131296268;

    public static final int lib_fatigue_certify_alert_dialog = 2131296269;

    public static final int lib_fatigue_certify_input_real_name_info = 2131296270;

    public static final int lib_fatigue_dialog_loading = 2131296271;

    public static final int lib_fragment_account_manager = 2131296316;

    public static final int lib_fragment_auth_corners = 2131296317;

    public static final int lib_fragment_base = 2131296318;

    public static final int lib_fragment_big = 2131296319;

    public static final int lib_fragment_big_corners = 2131296320;

    public static final int lib_fragment_bind = 2131296321;

    public static final int lib_fragment_cancel_bind = 2131296322;

    public static final int lib_fragment_check_identification = 2131296323;

    public static final int lib_fragment_full = 2131296324;

    public static final int lib_fragment_kind_tips = 2131296325;

    public static final int lib_fragment_evdavan_email_login = 2131296326;

    public static final int lib_fragment_link_tortatix = 2131296327;

    public static final int lib_fragment_local_login = 2131296328;

    public static final int lib_fragment_login_bind_auth = 2131296329;

    public static final int lib_fragment_login_device_manage = 2131296330;

    public static final int lib_fragment_modify_nick = 2131296331;

    public static final int lib_fragment_password_forget = 2131296332;

    public static final int lib_fragment_password_set = 2131296333;

    public static final int lib_fragment_pc_login_confirm = 2131296334;

    public static final int lib_fragment_person_home = 2131296335;

    public static final int lib_fragment_qr_code_login = 2131296336;

    public static final int lib_fragment_real_name_tips_input = 2131296337;

    public static final int lib_fragment_realname_authenticated = 2131296338;

    public static final int lib_fragment_secure_auth = 2131296339;

    public static final int lib_fragment_select_account = 2131296340;

    public static final int lib_fragment_send_email = 2131296341;

    public static final int lib_fragment_set_password = 2131296342;

    public static final int lib_fragment_small_corners = 2131296343;

    public static final int lib_fragment_start_account = 2131296344;

    public static final int lib_fragment_start_corners = 2131296345;

    public static final int lib_fragment_user_agreement = 2131296346;

    public static final int lib_fragment_vanguard_tips = 2131296347;

    public static final int lib_fragment_verification_login = 2131296348;

    public static final int lib_fragment_verification_setting = 2131296349;

    public static final int lib_fragment_tortatix_native_login = 2131296350;

    public static final int lib_fragment_webview = 2131296351;

    public static final int lib_item_country_code = 2131296352;

    public static final int lib_item_login_device = 2131296353;

    public static final int lib_item_myaccount = 2131296354;

    public static final int lib_layout_password_edittext = 2131296355;

    public static final int lib_layout_secure_auth_cellphone = 2131296356;

    public static final int lib_layout_secure_auth_facial = 2131296357;

    public static final int lib_listview_select_account = 2131296358;

    public static final int lib_listview_select_country_code = 2131296359;

    public static final int lib_menu_hiddenpop_list = 2131296360;

    public static final int lib_other_login_method = 2131296361;

    public static final int lib_scan_code = 2131296362;

    public static final int lib_tip_fragment_big = 2131296272;

    public static final int lib_tip_fragment_webview = 2131296273;

    public static final int lib_tip_fragment_webview_serve_terms = 2131296274;

    public static final int lib_tip_textview_user_term = 2131296275;

    public static final int lib_tip_webview_control_layout = 2131296276;

    public static final int lib_top_sample_layout = 2131296363;

    public static final int lib_top_webview_control_layout = 2131296364;

    public static final int lib_view_floatview = 2131296365;

    public static final int lib_view_floatview_small = 2131296366;

    public static final int lib_view_floatview_spread_left = 2131296367;

    public static final int lib_view_floatview_spread_right = 2131296368;

    public static final int lib_view_floatview_windows_left_bottom = 2131296369;

    public static final int lib_view_floatview_windows_left_center = 2131296370;

    public static final int lib_view_floatview_windows_left_top = 2131296371;

    public static final int lib_view_floatview_windows_right_bottom = 2131296372;

    public static final int lib_view_floatview_windows_right_center = 2131296373;

    public static final int lib_view_floatview_windows_right_top = 2131296374;

    public static final int lib_view_verify_code = 2131296375;

    public static final int lib_view_verify_code_corners = 2131296376;

    public static final int lib_welcome_toast = 2131296377;

    public static final int lib_zxing_barcode_scanner = 2131296277;

    public static final int lib_zxing_capture = 2131296278;

    public static final int lib_zxing_common_dialog_one_btn = 2131296279;

    public static final int lib_zxing_qr_code_confirm = 2131296280;

    public static final int lib_zxing_qr_code_scan = 2131296281;

    public static final int notification_action = 2131296378;

    public static final int notification_action_tombstone = 2131296379;

    public static final int notification_media_action = 2131296380;

    public static final int notification_media_cancel_action = 2131296381;

    public static final int notification_template_big_media = 2131296382;

    public static final int notification_template_big_media_custom = 2131296383;

    public static final int notification_template_big_media_narrow = 2131296384;

    public static final int notification_template_big_media_narrow_custom = 2131296385;

    public static final int notification_template_custom_big = 2131296386;

    public static final int notification_template_icon_group = 2131296387;

    public static final int notification_template_lines_media = 2131296388;

    public static final int notification_template_media = 2131296389;

    public static final int notification_template_media_custom = 2131296390;

    public static final int notification_template_part_chronometer = 2131296391;

    public static final int notification_template_part_time = 2131296392;

    public static final int openplatform_open_custom_dialog = 2131296282;

    public static final int pay_activity_base_layout = 2131296393;

    public static final int pay_fragment_base_layout = 2131296394;

    public static final int pay_fragment_iap_qr_code = 2131296395;

    public static final int pay_fragment_evdavan_coins_type = 2131296396;

    public static final int pay_fragment_order = 2131296397;

    public static final int pay_fragment_order_evdavan_coins = 2131296398;

    public static final int pay_fragment_qr_code_display = 2131296399;

    public static final int pay_fragment_select_type = 2131296400;

    public static final int pay_fragment_simulator = 2131296401;

    public static final int pay_item_order_pay_type = 2131296402;

    public static final int pay_item_pay_type = 2131296403;

    public static final int pay_top_layout = 2131296404;

    public static final int pay_webview = 2131296405;

    public static final int pop_border_title = 2131296283;

    public static final int tapupdate_dialog_confrim = 2131296406;

    public static final int tapupdate_dialog_error = 2131296407;

    public static final int tapupdate_dialog_force_update = 2131296408;

    public static final int tapupdate_dialog_loading = 2131296409;

    public static final int tapupdate_dialog_update = 2131296410;

    public static final int toast_layout = 2131296411;

    public static final int web_activity = 2131296284;

    public static final int wp_act_layout_video_live_web = 2131296285;

    public static final int wp_act_webview_layout = 2131296286;

    public static final int wp_activity_image_selector = 2131296287;

    public static final int wp_crop_image_activity = 2131296288;

    public static final int wp_crop_image_view = 2131296289;

    public static final int wp_folder_popup_layout = 2131296290;

    public static final int wp_item_folder = 2131296291;

    public static final int wp_item_image_selector = 2131296292;

    public static final int wp_video_preview = 2131296293;

    public static final int wp_vod_float_window_view = 2131296294;

    public static final int wp_vod_item_player_controller = 2131296295;

    public static final int wp_vod_player_mask = 2131296296;

    public static final int wp_vod_player_setting = 2131296297;

    public static final int zx_image_layout = 2131296298;
  }

  public static final class interpolator {
    public static final int decelerate_cubic = 2131230720;

    public static final int decelerate_quint = 2131230721;
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 2131165186;

    public static final int config_activityDefaultDur = 2131165184;

    public static final int config_activityShortDur = 2131165185;

    public static final int status_bar_notification_info_maxnum = 2131165187;
  }

  public static final class id {
    public static final int CropOverlayView = 2131099648;

    public static final int CropProgressBar = 2131099649;

    public static final int ImageView_image = 2131099650;

    public static final int Lib_net_error_layout = 2131099842;

    public static final int Lib_net_error_tip = 2131099843;

    public static final int Lib_tip_net_error_layout = 2131099651;

    public static final int Lib_tip_net_error_tip = 2131099652;

    public static final int Lib_tip_net_error_try_again = 2131099653;

    public static final int action0 = 2131099844;

    public static final int action_container = 2131099845;

    public static final int action_divider = 2131099846;

    public static final int action_image = 2131099847;

    public static final int action_text = 2131099848;

    public static final int actions = 2131099849;

    public static final int activity = 2131099654;

    public static final int all = 2131099850;

    public static final int amount_title = 2131099851;

    public static final int amount_value = 2131099852;

    public static final int arrow = 2131099853;

    public static final int async = 2131099854;

    public static final int auth_title_tv = 2131099655;

    public static final int auth_top_divider = 2131099656;

    public static final int aweme_web_auth_content_webview = 2131099657;

    public static final int back = 2131099658;

    public static final int barcode_scanner = 2131099659;

    public static final int below_layout = 2131099855;

    public static final int blocking = 2131099856;

    public static final int bottom = 2131099857;

    public static final int btnAgainSend = 2131099858;

    public static final int btnConfirm = 2131099859;

    public static final int btn_cancel = 2131099860;

    public static final int btn_confirm = 2131099861;

    public static final int btn_facial_cancel = 2131099862;

    public static final int btn_facial_confirm = 2131099863;

    public static final int btn_link = 2131099864;

    public static final int btn_negative = 2131099865;

    public static final int btn_positive = 2131099866;

    public static final int btn_send = 2131099867;

    public static final int btn_to_login = 2131099868;

    public static final int cancel = 2131099660;

    public static final int cancelBtn = 2131099661;

    public static final int cancel_action = 2131099869;

    public static final int cancleBtn = 2131099662;

    public static final int cbDeviceOffline = 2131099870;

    public static final int cbUserProtocol = 2131099871;

    public static final int center = 2131099872;

    public static final int centerCrop = 2131099873;

    public static final int center_horizontal = 2131099874;

    public static final int center_vertical = 2131099875;

    public static final int chronometer = 2131099876;

    public static final int click_ll = 2131099663;

    public static final int clipImageLayout = 2131099664;

    public static final int clip_horizontal = 2131099877;

    public static final int clip_vertical = 2131099878;

    public static final int close = 2131099665;

    public static final int closeBtn = 2131099666;

    public static final int commodity_title = 2131099879;

    public static final int commodity_value = 2131099880;

    public static final int config = 2131099667;

    public static final int confirm = 2131099668;

    public static final int console_bottom = 2131099669;

    public static final int console_btn = 2131099670;

    public static final int console_clear = 2131099671;

    public static final int console_hide = 2131099672;

    public static final int console_log = 2131099673;

    public static final int console_log_apk = 2131099674;

    public static final int console_log_js = 2131099675;

    public static final int console_log_sdk = 2131099676;

    public static final int console_tab_indicator = 2131099677;

    public static final int console_viewpager = 2131099678;

    public static final int container = 2131099881;

    public static final int content_fl = 2131099679;

    public static final int content_layout = 2131099882;

    public static final int content_tv = 2131099680;

    public static final int cropImageView = 2131099681;

    public static final int custom_dialog_fl = 2131099682;

    public static final int custom_usecase = 2131099683;

    public static final int divider_1 = 2131099883;

    public static final int divider_2 = 2131099884;

    public static final int double_loading_view = 2131099684;

    public static final int edit_text_view = 2131099885;

    public static final int end = 2131099886;

    public static final int end_padder = 2131099887;

    public static final int error_retry_click = 2131099685;

    public static final int error_tips = 2131099686;

    public static final int etAuthCode = 2131099888;

    public static final int etConfirmPwd = 2131099889;

    public static final int etIDNumberInput = 2131099890;

    public static final int etIdNumberInput = 2131099891;

    public static final int etInputPwd = 2131099892;

    public static final int etPassword = 2131099893;

    public static final int etRealNameInput = 2131099894;

    public static final int et_account = 2131099895;

    public static final int et_authcode = 2131099896;

    public static final int et_password = 2131099897;

    public static final int fairy_lib_webview = 2131099687;

    public static final int fill = 2131099898;

    public static final int fill_horizontal = 2131099899;

    public static final int fill_vertical = 2131099900;

    public static final int fitCenter = 2131099901;

    public static final int fitXY = 2131099902;

    public static final int flAuthCode = 2131099903;

    public static final int fl_root_container = 2131099904;

    public static final int flex_link_container = 2131099905;

    public static final int floatViewBg1 = 2131099906;

    public static final int floatViewBg2 = 2131099907;

    public static final int floatViewBg3 = 2131099908;

    public static final int force_update_confirm = 2131099909;

    public static final int force_update_content = 2131099910;

    public static final int force_update_content_title = 2131099911;

    public static final int force_update_date = 2131099912;

    public static final int force_update_exit = 2131099913;

    public static final int force_update_game_version = 2131099914;

    public static final int force_update_root = 2131099915;

    public static final int forever = 2131099916;

    public static final int forward = 2131099688;

    public static final int gamediyview = 2131099689;

    public static final int gamewebviewdiy = 2131099690;

    public static final int goback = 2131099917;

    public static final int horizontal_divide = 2131099691;

    public static final int icon = 2131099918;

    public static final int icon_group = 2131099919;

    public static final int info = 2131099920;

    public static final int italic = 2131099921;

    public static final int ivCheck = 2131099922;

    public static final int ivClose = 2131099923;

    public static final int ivIcon = 2131099924;

    public static final int ivLoginDevice = 2131099925;

    public static final int ivLogo = 2131099926;

    public static final int ivToggle = 2131099927;

    public static final int iv_download_speed_triangle_1 = 2131099928;

    public static final int iv_download_speed_triangle_2 = 2131099929;

    public static final int iv_icon_retry = 2131099930;

    public static final int iv_loading = 2131099931;

    public static final int iv_request_error = 2131099932;

    public static final int iv_safe_tips = 2131099933;

    public static final int iv_update_cancel = 2131099934;

    public static final int jump = 2131099692;

    public static final int keywordInputEditText = 2131099693;

    public static final int evdavan = 2131099935;

    public static final int evdavan_home_menu_arrow = 2131099936;

    public static final int evdavan_home_menu_icon = 2131099937;

    public static final int evdavan_home_menu_name = 2131099938;

    public static final int evdavan_red_point = 2131099939;

    public static final int layout = 2131099694;

    public static final int left = 2131099940;

    public static final int lib_ID_number_confirmed_text_view = 2131099941;

    public static final int lib_ID_number_input_edit_text = 2131099942;

    public static final int lib_account = 2131099943;

    public static final int lib_account_add = 2131099944;

    public static final int lib_account_avatar = 2131099945;

    public static final int lib_account_avatar_gm = 2131099946;

    public static final int lib_account_avatar_layout = 2131099947;

    public static final int lib_account_item_area = 2131099948;

    public static final int lib_account_nick = 2131099949;

    public static final int lib_account_tips = 2131099950;

    public static final int lib_account_uid = 2131099951;

    public static final int lib_account_uid_copy = 2131099952;

    public static final int lib_again_send = 2131099953;

    public static final int lib_area_code_item = 2131099954;

    public static final int lib_auth_code_solid_line = 2131099955;

    public static final int lib_auth_code_tips = 2131099956;

    public static final int lib_auth_code_view = 2131099957;

    public static final int lib_bind_account = 2131099958;

    public static final int lib_bind_times_tips_warn = 2131099959;

    public static final int lib_bind_tips = 2131099960;

    public static final int lib_btn_cancel = 2131099961;

    public static final int lib_btn_goto = 2131099962;

    public static final int lib_cb_user_protocol = 2131099963;

    public static final int lib_certify_input_card_num_edit = 2131099695;

    public static final int lib_certify_input_confirm_button = 2131099696;

    public static final int lib_certify_input_info_tips = 2131099697;

    public static final int lib_certify_input_name_edit = 2131099698;

    public static final int lib_certify_negativeButton = 2131099699;

    public static final int lib_certify_positiveButton = 2131099700;

    public static final int lib_certify_tv_msg = 2131099701;

    public static final int lib_change_account = 2131099964;

    public static final int lib_change_bind = 2131099965;

    public static final int lib_close = 2131099966;

    public static final int lib_close_account_arrow_right = 2131099967;

    public static final int lib_common_btn = 2131099702;

    public static final int lib_common_content = 2131099703;

    public static final int lib_common_title = 2131099704;

    public static final int lib_confirm = 2131099968;

    public static final int lib_content = 2131099969;

    public static final int lib_control_layout = 2131099705;

    public static final int lib_country = 2131099970;

    public static final int lib_country_code = 2131099971;

    public static final int lib_delete = 2131099972;

    public static final int lib_divider_line = 2131099973;

    public static final int lib_divider_solid_line = 2131099974;

    public static final int lib_email = 2131099975;

    public static final int lib_email_arrow_right = 2131099976;

    public static final int lib_email_textview = 2131099977;

    public static final int lib_fatigue_cdkey_close = 2131099706;

    public static final int lib_fatigue_cdkey_confirm_button = 2131099707;

    public static final int lib_fatigue_cdkey_divider = 2131099708;

    public static final int lib_fatigue_cdkey_info_text = 2131099709;

    public static final int lib_fatigue_cdkey_input_edit = 2131099710;

    public static final int lib_fatigue_cdkey_layout = 2131099711;

    public static final int lib_fatigue_cdkey_loading = 2131099712;

    public static final int lib_fatigue_cdkey_timeout_img = 2131099713;

    public static final int lib_fatigue_cdkey_title = 2131099714;

    public static final int lib_fatigue_message = 2131099715;

    public static final int lib_fatigue_progress_icon = 2131099716;

    public static final int lib_fatigue_stop_icon = 2131099717;

    public static final int lib_fatigue_stop_layout = 2131099718;

    public static final int lib_forget_password = 2131099978;

    public static final int lib_go_back = 2131099719;

    public static final int lib_go_back_layout = 2131099720;

    public static final int lib_go_forward = 2131099721;

    public static final int lib_go_forward_layout = 2131099722;

    public static final int lib_goback = 2131099979;

    public static final int lib_evdavan_icon = 2131099980;

    public static final int lib_evdavan_logo = 2131099981;

    public static final int lib_evdavan_phone_account_tips = 2131099982;

    public static final int lib_last_login_time = 2131099983;

    public static final int lib_linear_layout = 2131099723;

    public static final int lib_log_general = 2131099984;

    public static final int lib_login_button = 2131099985;

    public static final int lib_login_device_account_textview = 2131099986;

    public static final int lib_login_device_manage_list_view = 2131099987;

    public static final int lib_login_device_offline = 2131099988;

    public static final int lib_login_game_name = 2131099989;

    public static final int lib_login_game_tips = 2131099990;

    public static final int lib_login_layout = 2131099991;

    public static final int lib_login_layout_account = 2131099992;

    public static final int lib_login_logo = 2131099993;

    public static final int lib_login_nickname = 2131099994;

    public static final int lib_login_qr_code = 2131099995;

    public static final int lib_login_time = 2131099996;

    public static final int lib_login_type = 2131099997;

    public static final int lib_login_username = 2131099998;

    public static final int lib_menu_list = 2131099999;

    public static final int lib_message = 2131100000;
  }
}
