package com.taptap.sdk.db;

public final class R {
  public static final class string {
    public static final int lib_one_key_auth_phone = 0x7f0c02ad;

    public static final int lib_online_time = 0x7f0c02ae;

    public static final int lib_only_support_login_qrcode = 0x7f0c00a4;

    public static final int lib_only_support_type_qrcode = 0x7f0c02af;

    public static final int lib_other_login_method = 0x7f0c02b0;

    public static final int lib_password = 0x7f0c02b1;

    public static final int lib_password_not_same = 0x7f0c02b2;

    public static final int lib_password_set_hint_auth_code = 0x7f0c02b3;

    public static final int lib_password_set_hint_confirm = 0x7f0c02b4;

    public static final int lib_password_set_send_auth_code_tips = 0x7f0c02b5;

    public static final int lib_password_set_tips = 0x7f0c02b6;

    public static final int lib_pay_activity_tips = 0x7f0c02b7;

    public static final int lib_pay_alipay = 0x7f0c02b8;

    public static final int lib_pay_back = 0x7f0c02b9;

    public static final int lib_pay_cancel_payment = 0x7f0c02ba;

    public static final int lib_pay_cancel_payment_warn = 0x7f0c02bb;

    public static final int lib_pay_charge = 0x7f0c02bc;

    public static final int lib_pay_charge_time = 0x7f0c02bd;

    public static final int lib_pay_click_refresh = 0x7f0c02be;

    public static final int lib_pay_complete_account = 0x7f0c02bf;

    public static final int lib_pay_confirm = 0x7f0c02c0;

    public static final int lib_pay_confirm_dialog_negative = 0x7f0c02c1;

    public static final int lib_pay_confirm_dialog_positive = 0x7f0c02c2;

    public static final int lib_pay_confirm_pay = 0x7f0c02c3;

    public static final int lib_pay_consume_mount = 0x7f0c02c4;

    public static final int lib_pay_continue_payment = 0x7f0c02c5;

    public static final int lib_pay_current_balance = 0x7f0c02c6;

    public static final int lib_pay_error_check_net_and_restart = 0x7f0c02c7;

    public static final int lib_pay_failed_please_retry = 0x7f0c02c8;

    public static final int lib_pay_go_back_game = 0x7f0c02c9;

    public static final int lib_pay_go_back_game_tips = 0x7f0c02ca;

    public static final int lib_pay_input_correct_page = 0x7f0c02cb;

    public static final int lib_pay_input_number = 0x7f0c02cc;

    public static final int lib_pay_is_request_failed = 0x7f0c02cd;

    public static final int lib_pay_is_requesting_data = 0x7f0c02ce;

    public static final int lib_pay_evdavan_coins_balance_enough = 0x7f0c02cf;

    public static final int lib_pay_evdavan_coins_balance_not_enough = 0x7f0c02d0;

    public static final int lib_pay_evdavan_coins_balance_num = 0x7f0c02d1;

    public static final int lib_pay_evdavan_coins_pay = 0x7f0c02d2;

    public static final int lib_pay_evdavan_coins_pay_num = 0x7f0c02d3;

    public static final int lib_pay_evdavan_coins_sufficient_balance = 0x7f0c02d4;

    public static final int lib_pay_evdavan_coins_value = 0x7f0c02d5;

    public static final int lib_pay_evdavan_conins_tips_1 = 0x7f0c02d6;

    public static final int lib_pay_loading = 0x7f0c02d7;

    public static final int lib_pay_meet_problem = 0x7f0c02d8;

    public static final int lib_pay_need_payment = 0x7f0c02d9;

    public static final int lib_pay_next = 0x7f0c02da;

    public static final int lib_pay_next_complete = 0x7f0c02db;

    public static final int lib_pay_not_support = 0x7f0c00a5;

    public static final int lib_pay_order_confirm = 0x7f0c02dc;

    public static final int lib_pay_order_info_error = 0x7f0c02dd;

    public static final int lib_pay_order_not_pay = 0x7f0c02de;

    public static final int lib_pay_pay = 0x7f0c02df;

    public static final int lib_pay_pay_finished = 0x7f0c02e0;

    public static final int lib_pay_pay_game = 0x7f0c02e1;

    public static final int lib_pay_pay_has_finished = 0x7f0c02e2;

    public static final int lib_pay_pay_mode = 0x7f0c02e3;

    public static final int lib_pay_pay_need_finish = 0x7f0c02e4;

    public static final int lib_pay_pay_no = 0x7f0c02e5;

    public static final int lib_pay_pay_number_colon = 0x7f0c02e6;

    public static final int lib_pay_pay_type_evdavan = 0x7f0c02e7;

    public static final int lib_pay_payment_method_selected_tips = 0x7f0c02e8;

    public static final int lib_pay_payment_overtime = 0x7f0c02e9;

    public static final int lib_pay_payment_overtime_tips = 0x7f0c02ea;

    public static final int lib_pay_please_install_new_version_weixin = 0x7f0c02eb;

    public static final int lib_pay_product_name = 0x7f0c02ec;

    public static final int lib_pay_qr_code_invalid = 0x7f0c02ed;

    public static final int lib_pay_qr_code_scan_success = 0x7f0c02ee;

    public static final int lib_pay_qr_code_tip1 = 0x7f0c02ef;

    public static final int lib_pay_qr_code_tip2 = 0x7f0c02f0;

    public static final int lib_pay_qr_code_title = 0x7f0c02f1;

    public static final int lib_pay_remind_in_card = 0x7f0c02f2;

    public static final int lib_pay_result_callback_msg = 0x7f0c02f3;

    public static final int lib_pay_return_game = 0x7f0c02f4;

    public static final int lib_pay_return_game_warn = 0x7f0c02f5;

    public static final int lib_pay_save_to_laohubi = 0x7f0c02f6;

    public static final int lib_pay_search_charge_records = 0x7f0c02f7;

    public static final int lib_pay_select_payment_method = 0x7f0c02f8;

    public static final int lib_pay_simulator_amount = 0x7f0c02f9;

    public static final int lib_pay_simulator_commodity = 0x7f0c02fa;

    public static final int lib_pay_simulator_order_num = 0x7f0c02fb;

    public static final int lib_pay_simulator_qr_code_tips_1 = 0x7f0c02fc;

    public static final int lib_pay_simulator_qr_code_tips_2 = 0x7f0c02fd;

    public static final int lib_pay_simulator_role_name = 0x7f0c02fe;

    public static final int lib_pay_success = 0x7f0c02ff;

    public static final int lib_pay_success_weixin = 0x7f0c0300;

    public static final int lib_pay_warn_tips = 0x7f0c0301;

    public static final int lib_pay_wechat = 0x7f0c0302;

    public static final int lib_pay_wechat_web_completed_tips = 0x7f0c0303;

    public static final int lib_permission_camera = 0x7f0c00a6;

    public static final int lib_permission_camera_tips_1 = 0x7f0c00a7;

    public static final int lib_permission_camera_tips_2 = 0x7f0c00a8;

    public static final int lib_photo_total_num_tips = 0x7f0c0304;

    public static final int lib_picture = 0x7f0c0305;

    public static final int lib_please_check_terms = 0x7f0c0306;

    public static final int lib_please_login_account = 0x7f0c0307;

    public static final int lib_press_to_talk = 0x7f0c0308;

    public static final int lib_protocol_agree = 0x7f0c0309;

    public static final int lib_protocol_and = 0x7f0c030a;

    public static final int lib_protocol_content_prefix = 0x7f0c030b;

    public static final int lib_protocol_disagree = 0x7f0c030c;

    public static final int lib_publish = 0x7f0c030d;

    public static final int lib_publish_card_success = 0x7f0c030e;

    public static final int lib_pwrd = 0x7f0c030f;

    public static final int lib_qr_code_click_refresh = 0x7f0c0310;

    public static final int lib_qr_code_fail = 0x7f0c0311;

    public static final int lib_qr_code_game_login = 0x7f0c0312;

    public static final int lib_qr_code_invalid = 0x7f0c0313;

    public static final int lib_qr_code_login_confirm_tips = 0x7f0c0314;

    public static final int lib_qr_code_scan_again = 0x7f0c0315;

    public static final int lib_qr_code_scan_success = 0x7f0c0316;

    public static final int lib_qrexpired_try_again = 0x7f0c0317;

    public static final int lib_question_1 = 0x7f0c0318;

    public static final int lib_question_2 = 0x7f0c0319;

    public static final int lib_question_3 = 0x7f0c031a;

    public static final int lib_question_tips = 0x7f0c031b;

    public static final int lib_real_name = 0x7f0c031c;

    public static final int lib_real_name_authenticate_area = 0x7f0c031d;

    public static final int lib_real_name_authenticate_card_id = 0x7f0c031e;

    public static final int lib_real_name_authenticate_contact = 0x7f0c031f;

    public static final int lib_real_name_authenticate_direction_textview = 0x7f0c0320;

    public static final int lib_real_name_authenticate_phone_number = 0x7f0c0321;

    public static final int lib_real_name_authenticate_real_name = 0x7f0c0322;

    public static final int lib_real_name_below_tips = 0x7f0c0323;

    public static final int lib_real_name_can_support_15_bit = 0x7f0c0324;

    public static final int lib_real_name_check_failed = 0x7f0c0325;

    public static final int lib_real_name_check_failed_tips = 0x7f0c0326;

    public static final int lib_real_name_check_success = 0x7f0c0327;

    public static final int lib_real_name_checking = 0x7f0c0328;

    public static final int lib_real_name_commit = 0x7f0c0329;

    public static final int lib_real_name_commit_card_info_success = 0x7f0c032a;

    public static final int lib_real_name_committing_card_info = 0x7f0c032b;

    public static final int lib_real_name_confirm = 0x7f0c032c;

    public static final int lib_real_name_confirm_info = 0x7f0c032d;

    public static final int lib_real_name_get_info_failed = 0x7f0c032e;

    public static final int lib_real_name_input = 0x7f0c032f;

    public static final int lib_real_name_input_contact_hint = 0x7f0c0330;

    public static final int lib_real_name_input_id_error = 0x7f0c0331;

    public static final int lib_real_name_input_id_not_null = 0x7f0c0332;

    public static final int lib_real_name_input_name_error = 0x7f0c0333;

    public static final int lib_real_name_input_name_not_null = 0x7f0c0334;

    public static final int lib_real_name_input_phone_error = 0x7f0c0335;

    public static final int lib_real_name_input_phone_not_null = 0x7f0c0336;

    public static final int lib_real_name_modify = 0x7f0c0337;

    public static final int lib_real_name_review_failed = 0x7f0c0338;

    public static final int lib_real_name_tips_contact_auto_update = 0x7f0c0339;

    public static final int lib_real_name_under_review = 0x7f0c033a;

    public static final int lib_realname_click_modify = 0x7f0c033b;

    public static final int lib_rebind_times_remain = 0x7f0c033c;

    public static final int lib_rebind_times_remain_limit = 0x7f0c033d;

    public static final int lib_receive_voice_auth_code = 0x7f0c033e;

    public static final int lib_recent_play_game = 0x7f0c033f;

    public static final int lib_refresh_and_rescan = 0x7f0c00a9;

    public static final int lib_register_time = 0x7f0c0340;

    public static final int lib_release_to_over = 0x7f0c0341;

    public static final int lib_relieve_link = 0x7f0c0342;

    public static final int lib_reply = 0x7f0c0343;

    public static final int lib_reply_subject = 0x7f0c0344;

    public static final int lib_rescan = 0x7f0c00aa;

    public static final int lib_scan_code_title = 0x7f0c00ab;

    public static final int lib_scan_failed = 0x7f0c00ac;

    public static final int lib_scan_game_player = 0x7f0c00ad;

    public static final int lib_scan_invalid_code = 0x7f0c0345;

    public static final int lib_search = 0x7f0c0346;

    public static final int lib_search_key_hint = 0x7f0c0347;

    public static final int lib_secure_input_auth_code = 0x7f0c0348;

    public static final int lib_security_cert = 0x7f0c0349;

    public static final int lib_security_send_auth_code = 0x7f0c034a;

    public static final int lib_select_account = 0x7f0c034b;

    public static final int lib_select_from_album = 0x7f0c034c;

    public static final int lib_select_other_login_method = 0x7f0c034d;

    public static final int lib_select_photo_from_album = 0x7f0c034e;

    public static final int lib_select_photo_from_takepicture = 0x7f0c034f;

    public static final int lib_send_again = 0x7f0c0350;

    public static final int lib_send_auth_code_problem = 0x7f0c0351;

    public static final int lib_send_auth_code_resend = 0x7f0c0352;

    public static final int lib_send_auth_code_tips = 0x7f0c0353;

    public static final int lib_send_auth_code_verify_failed = 0x7f0c0354;

    public static final int lib_send_auth_code_verifying = 0x7f0c0355;

    public static final int lib_send_authcode = 0x7f0c0356;

    public static final int lib_send_authcode_tips_new = 0x7f0c0357;

    public static final int lib_send_confirm = 0x7f0c0358;

    public static final int lib_send_content = 0x7f0c0359;

    public static final int lib_send_content_hint = 0x7f0c035a;

    public static final int lib_send_message = 0x7f0c035b;

    public static final int lib_send_phone_tips = 0x7f0c035c;

    public static final int lib_send_subject = 0x7f0c035d;

    public static final int lib_send_to_users_hint = 0x7f0c035e;

    public static final int lib_send_voice_auth_code_tips = 0x7f0c035f;

    public static final int lib_sending = 0x7f0c0360;

    public static final int lib_sending_auth_code = 0x7f0c0361;

    public static final int lib_serve_items = 0x7f0c0362;

    public static final int lib_serve_terms_agree = 0x7f0c0363;

    public static final int lib_serve_terms_disagree = 0x7f0c0364;

    public static final int lib_serve_terms_tips = 0x7f0c0365;

    public static final int lib_set_password_next_time_tips = 0x7f0c0366;

    public static final int lib_set_password_tips = 0x7f0c0367;

    public static final int lib_share_to = 0x7f0c0368;

    public static final int lib_share_to_weibo = 0x7f0c0369;

    public static final int lib_share_to_weibo_content = 0x7f0c036a;

    public static final int lib_show_iamge = 0x7f0c036b;

    public static final int lib_sign_in_to_agree = 0x7f0c036c;

    public static final int lib_sign_invalid = 0x7f0c036d;

    public static final int lib_sina = 0x7f0c036e;

    public static final int lib_sms_login = 0x7f0c036f;

    public static final int lib_startFloatView_context_error = 0x7f0c0370;

    public static final int lib_submit_activation_num = 0x7f0c0371;

    public static final int lib_switch_to_facial_authentication = 0x7f0c0372;

    public static final int lib_switch_to_mobile_authentication = 0x7f0c0373;

    public static final int lib_tencent = 0x7f0c0374;

    public static final int lib_theme_has_saved = 0x7f0c0375;

    public static final int lib_theme_is_praising = 0x7f0c0376;

    public static final int lib_theme_my_reply = 0x7f0c0377;

    public static final int lib_theme_only_author = 0x7f0c0378;

    public static final int lib_theme_refresh_card = 0x7f0c0379;

    public static final int lib_theme_reverse_order_view = 0x7f0c037a;

    public static final int lib_theme_save_card = 0x7f0c037b;

    public static final int lib_theme_view_all = 0x7f0c037c;

    public static final int lib_third_bind_tortatix_account = 0x7f0c037d;

    public static final int lib_tip_serve_terms_agree = 0x7f0c00ae;

    public static final int lib_tip_serve_terms_disagree = 0x7f0c00af;

    public static final int lib_tip_serve_terms_tips = 0x7f0c00b0;

    public static final int lib_tips_bind_link_phone_success = 0x7f0c037e;

    public static final int lib_tips_bound_phone = 0x7f0c037f;

    public static final int lib_tips_captcha_ticket_invalid = 0x7f0c0380;

    public static final int lib_tips_captcha_verify_finish = 0x7f0c0381;

    public static final int lib_tips_change_avatar = 0x7f0c0382;

    public static final int lib_tips_copy_clipboard = 0x7f0c0383;

    public static final int lib_tips_fas_check_passed = 0x7f0c0384;

    public static final int lib_tips_fas_error_btn_cancel = 0x7f0c0385;

    public static final int lib_tips_fas_error_btn_retry = 0x7f0c0386;

    public static final int lib_tips_fas_error_message = 0x7f0c0387;

    public static final int lib_tips_fas_error_retry_message = 0x7f0c0388;

    public static final int lib_tips_fas_rule_btn_negative = 0x7f0c0389;

    public static final int lib_tips_fas_rule_btn_positive = 0x7f0c038a;

    public static final int lib_tips_fas_rule_message = 0x7f0c038b;

    public static final int lib_tips_fas_unavailable = 0x7f0c038c;

    public static final int lib_tips_link_tortatix_account = 0x7f0c038d;

    public static final int lib_tips_link_tortatix_account_success = 0x7f0c038e;

    public static final int lib_tips_need_add_contact_info = 0x7f0c038f;

    public static final int lib_tips_nickname_duplicate = 0x7f0c0390;

    public static final int lib_tips_nickname_not_empty = 0x7f0c0391;

    public static final int lib_tips_security_cellphone = 0x7f0c0392;

    public static final int lib_tips_security_facial = 0x7f0c0393;

    public static final int lib_tips_storage_error = 0x7f0c0394;

    public static final int lib_tips_third_login_sensitive_info_message = 0x7f0c0395;

    public static final int lib_tips_third_login_sensitive_info_title = 0x7f0c0396;

    public static final int lib_tips_title = 0x7f0c0397;

    public static final int lib_tips_unbind_link_phone = 0x7f0c0398;

    public static final int lib_tips_unbind_wm_passport = 0x7f0c0399;

    public static final int lib_tips_vanguard_safe_content = 0x7f0c039a;

    public static final int lib_tips_vanguard_safe_title = 0x7f0c039b;

    public static final int lib_title_number = 0x7f0c039c;

    public static final int lib_toast_has_realnamed_tips = 0x7f0c039d;

    public static final int lib_toast_no_uid = 0x7f0c039e;

    public static final int lib_toast_not_login = 0x7f0c039f;

    public static final int lib_too_short_time_warning = 0x7f0c03a0;

    public static final int lib_uid_and_colon = 0x7f0c03a1;

    public static final int lib_un_enforce_realname_default_tips = 0x7f0c03a2;

    public static final int lib_up_assignment_record = 0x7f0c03a3;

    public static final int lib_update_password_success = 0x7f0c03a4;

    public static final int lib_updating_nickname = 0x7f0c03a5;

    public static final int lib_updating_nickname_succeed = 0x7f0c03a6;

    public static final int lib_uploading_failed = 0x7f0c03a7;

    public static final int lib_uploading_head_img = 0x7f0c03a8;

    public static final int lib_uploading_succeed = 0x7f0c03a9;

    public static final int lib_use_proper_client_scan = 0x7f0c00b1;

    public static final int lib_user_cancel = 0x7f0c03aa;

    public static final int lib_user_group = 0x7f0c03ab;

    public static final int lib_user_help = 0x7f0c03ac;

    public static final int lib_user_name = 0x7f0c03ad;

    public static final int lib_userid_not_exist = 0x7f0c03ae;

    public static final int lib_vanguard_safe_btn_confirm = 0x7f0c03af;

    public static final int lib_verify_failed = 0x7f0c03b0;

    public static final int lib_verify_gm_failed = 0x7f0c03b1;

    public static final int lib_verify_you_identity_info = 0x7f0c03b2;

    public static final int lib_verifying = 0x7f0c03b3;

    public static final int lib_verifying_account_and_password = 0x7f0c03b4;

    public static final int lib_visitor = 0x7f0c03b5;

    public static final int lib_tortatix_native_hint_account = 0x7f0c03b6;

    public static final int lib_tortatix_native_login_title = 0x7f0c03b7;

    public static final int lib_tortatix_pass = 0x7f0c03b8;

    public static final int lib_tortatix_personal_information_policy = 0x7f0c03b9;

    public static final int lib_tortatix_user_agreement = 0x7f0c03ba;

    public static final int lib_wbcloud_dialog_tips_text = 0x7f0c03bb;

    public static final int lib_wbcloud_dialog_tips_title = 0x7f0c03bc;

    public static final int lib_weixin = 0x7f0c03bd;

    public static final int lib_welcome_back = 0x7f0c03be;

    public static final int lib_zxing_error = 0x7f0c00b2;

    public static final int lib_zxing_msg_default_status = 0x7f0c00b3;

    public static final int listisTop_game_invite = 0x7f0c03bf;

    public static final int listisTop_num_game_invite = 0x7f0c03c0;

    public static final int listisTop_num_info = 0x7f0c03c1;

    public static final int listisTop_title = 0x7f0c03c2;

    public static final int login_account_logged_tip = 0x7f0c03c3;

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

    public static final int pay_alert_dialog_msg = 0x7f0c03c4;

    public static final int pay_alert_dialog_negative_text = 0x7f0c03c5;

    public static final int pay_alert_dialog_negative_text_blank = 0x7f0c03c6;

    public static final int pay_alert_dialog_positive_text = 0x7f0c03c7;

    public static final int pay_alert_dialog_positive_text_blank = 0x7f0c03c8;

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

    public static final int rule_password = 0x7f0c03c9;

    public static final int screen_huawei = 0x7f0c00cf;

    public static final int screen_vivo = 0x7f0c00d0;

    public static final int status_bar_notification_info_overflow = 0x7f0c03ca;

    public static final int tap_event_switch_tips = 0;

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
  }
}
