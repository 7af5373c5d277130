package com.taptap.sdk.db;

public final class R {
      public static final class xml {
            public static final int filepaths=0x7f0f0000;
            public static final int evdavan_file_paths=0x7f0f0003;
            public static final int evdavan_network_security_config=0x7f0f0004;
            public static final int one_share_file_paths=0x7f0f0001;
            public static final int tapupdate_file_provider=0x7f0f0005;
            public static final int zx_network_security_config=0x7f0f0002;
    }

        public static final class styleable {
            public static final int[] CircleImageView={ 0x7f02000d, 0x7f02000e };
          public static final int[] direction={ 0x7f020011 };
          
          public static final int[] custom={0x7f02000f,0x7f02001b,0x7f02001c,0x7f02001d,0x7f020026,0x7f020027};
          public static final int CoordinatorLayout_Layout_android_layout_gravity=0;
    public static final int CoordinatorLayout_keylines=0;
    public static final int CoordinatorLayout_statusBarBackground=1;
    public static final int[] CoordinatorLayout_Layout={16842931,2130837535,2130837536,2130837537,2130837538,2130837539,2130837540};
    public static final int CircleImageView_border_color=0;
    public static final int CircleImageView_border_width=1;
    public static final int CoordinatorLayout_Layout_layout_anchor=1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity=2;
    public static final int CoordinatorLayout_Layout_layout_behavior=3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge=5;
    public static final int CoordinatorLayout_Layout_layout_keyline=6;
    public static final int FontFamilyFont_android_font=0;
    public static final int FontFamilyFont_android_fontStyle=2;
    public static final int FontFamilyFont_android_fontWeight=1;
    public static final int FontFamilyFont_font=3;
    public static final int FontFamilyFont_fontStyle=4;
    public static final int FontFamilyFont_fontWeight=5;
    public static final int FontFamily_fontProviderAuthority=0;
    public static final int FontFamily_fontProviderCerts=1;
    public static final int FontFamily_fontProviderFetchStrategy=2;
    public static final int FontFamily_fontProviderFetchTimeout=3;
    public static final int FontFamily_fontProviderPackage=4;
    public static final int FontFamily_fontProviderQuery=5;
    public static final int TagFlowLayout_max_select=0;
    public static final int TagFlowLayout_tag_gravity=1;
    public static final int custom_columnWidth=0;
    public static final int custom_horizontalSpacing=1;
    public static final int custom_horizontalSpacingLand=2;
    public static final int custom_horizontalSpacingPort=3;
    public static final int custom_paddingLeftAndRight=4;
    public static final int custom_paddingTopAndBottom=5;
    public static final int direction_flag=0;
    public static final int zxing_camera_preview_zxing_framing_rect_height=0;
    public static final int zxing_camera_preview_zxing_framing_rect_width=1;
    public static final int zxing_camera_preview_zxing_preview_scaling_strategy=2;
    public static final int zxing_camera_preview_zxing_use_texture_view=3;
    public static final int zxing_finder_zxing_possible_result_points=0;
    public static final int zxing_finder_zxing_result_view=1;
    public static final int zxing_finder_zxing_viewfinder_laser=2;
    public static final int zxing_finder_zxing_viewfinder_mask=3;
    public static final int zxing_view_zxing_scanner_layout=0;
    public static final int[] CoordinatorLayout={0x7f02001e,0x7f020028};
    public static final int[] FontFamily={0x7f020013,0x7f020014,0x7f020015,0x7f020016,0x7f020017,0x7f020018};
    public static final int[] FontFamilyFont={0x01010532,0x01010533,0x0101053f,0x7f020012,0x7f020019,0x7f02001a};
    public static final int[] TagFlowLayout={0x7f020025,0x7f020029};
    public static final int[] zxing_camera_preview={0x7f02002a,0x7f02002b,0x7f02002d,0x7f020030};
    public static final int[] zxing_finder={0x7f02002c,0x7f02002e,0x7f020031,0x7f020032};
    public static final int[] zxing_view={0x7f02002f};
    }

        public static final class style {
            public static final int Animation=0x7f0d0000;
        public static final int Animation_DropDownDown=0x7f0d0001;
        public static final int Animation_DropDownUp=0x7f0d0002;
        public static final int AppTheme=0x7f0d0003;
        public static final int BaseUnityTheme=0x7f0d0004;
        public static final int LibFatigueCdkeyDialog_EnterAnimationDialog=0x7f0d0005;
        public static final int LibTipDialog_EnterAnimationDialog=0x7f0d0006;
        public static final int LibTipDialog_NoAnimationDialog=0x7f0d0007;
        public static final int LibTipProgressBar_Horizontal=0x7f0d0008;
        public static final int LibZxingAccountTextStyle=0x7f0d0009;
        public static final int LibZxingCommonDialog=0x7f0d000a;
        public static final int LibZxingScanDialog=0x7f0d000b;
        public static final int UnityThemeSelector=0x7f0d000c;
        public static final int UnityThemeSelector_Translucent=0x7f0d000d;
        public static final int console_average=0x7f0d000e;
        public static final int console_button=0x7f0d000f;
        public static final int console_divider_h=0x7f0d0010;
        public static final int console_divider_v=0x7f0d0011;
        public static final int console_divider_v_base=0x7f0d0012;
        public static final int console_log=0x7f0d0013;
        public static final int console_log2=0x7f0d0014;
        public static final int console_tab=0x7f0d0015;
        public static final int console_text=0x7f0d0016;
        public static final int custom_dialog=0x7f0d0017;
        public static final int userMesCommon=0x7f0d0018;
        public static final int userMesET=0x7f0d0019;
        public static final int userMesLL=0x7f0d001a;
        public static final int userMesTV=0x7f0d001b;
        public static final int zxing_CaptureTheme=0x7f0d001c;
        public static final int EvdavanActivityStyle=0x7f0d001d;
        public static final int EvdavanCenterButtonStyle=0x7f0d001e;
        public static final int EvdavanEditTextStyle=0x7f0d001f;
        public static final int EvdavanLoadingDialogTextStyle=0x7f0d0020;
        public static final int EvdavanLoginButtonStyle=0x7f0d0021;
        public static final int EvdavanLoginVerifyTextStyle=0x7f0d0022;
        public static final int EvdavanWebViewDialog=0x7f0d0023;
        public static final int LibButtonStyle=0x7f0d0024;
        public static final int LibDialog=0x7f0d0025;
        public static final int LibEditTextBaseStyle=0x7f0d0026;
        public static final int LibEditTextStyle=0x7f0d0027;
        public static final int LibLoadingDialog=0x7f0d0028;
        public static final int LibTextStyle_Verify=0x7f0d0029;
        public static final int TapFullScreenTheme=0x7f0d002a;
        public static final int TextAppearance_Compat_Notification=0x7f0d002b;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0d002c;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0d002d;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0d002e;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0d002f;
        public static final int TextAppearance_Compat_Notification_Media=0x7f0d0030;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0d0031;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0d0032;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0d0033;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0d0034;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0d0035;
        public static final int Widget_Compat_NotificationActionText=0x7f0d0036;
        public static final int Widget_Support_CoordinatorLayout=0x7f0d0037;
        public static final int tap_china_caption_10_b=0x7f0d0038;
        public static final int tap_china_caption_10_r=0x7f0d0039;
        public static final int tap_china_caption_11_B=0x7f0d003a;
        public static final int tap_china_caption_11_r=0x7f0d003b;
        public static final int tap_china_caption_12_b=0x7f0d003c;
        public static final int tap_china_caption_12_r=0x7f0d003d;
        public static final int tap_china_caption_8_r=0x7f0d003e;
        public static final int tap_china_heading_14_b=0x7f0d003f;
        public static final int tap_china_heading_14_r=0x7f0d0040;
        public static final int tap_china_heading_16_b=0x7f0d0041;
        public static final int tap_china_heading_16_r=0x7f0d0042;
        public static final int tap_china_heading_18_b=0x7f0d0043;
        public static final int tap_china_heading_18_r=0x7f0d0044;
        public static final int tap_china_heading_20_b=0x7f0d0045;
        public static final int tap_china_heading_20_r=0x7f0d0046;
        public static final int tap_china_heading_22_B=0x7f0d0047;
        public static final int tap_china_heading_24_B=0x7f0d0048;
        public static final int tap_china_heading_28_B=0x7f0d0049;
        public static final int tap_china_paragraph_14_r=0x7f0d004a;
        public static final int tap_china_paragraph_15_b=0x7f0d004b;
        public static final int tap_china_paragraph_16_r=0x7f0d004c;
        public static final int tap_china_space_paragraph_14_r=0x7f0d004d;
        public static final int tap_china_space_paragraph_15_r=0x7f0d004e;
        public static final int tap_china_space_paragraph_16_r=0x7f0d004f;
    }

        public static final class string {
        	
        			public static final int AccountManagerFragment_1 = 0x7f0c00f6;
            public static final int AccountManagerFragment_2 = 0x7f0c00f7;
            public static final int AuthBindPhoneFragment_1 = 0x7f0c00f8;
            public static final int BaseResultAsyncTask_invalid_token = 0x7f0c00f9;
            public static final int BaseResultAsyncTask_netword_error = 0x7f0c00fa;
            public static final int BindAuthFragment_1 = 0x7f0c00fe;
            public static final int BindAuthFragment_2 = 0x7f0c00ff;
            public static final int BindEmailFragment_1 = 0x7f0c0100;
            public static final int BindEmailFragment_2 = 0x7f0c0101;
            public static final int BindEmailFragment_3 = 0x7f0c0102;
            public static final int BindPhoneFragment_1 = 0x7f0c0103;
            public static final int BindPhoneFragment_2 = 0x7f0c0104;
            public static final int BindPhoneFragment_3 = 0x7f0c0105;
            
            public static final int CancelBindAuthFragment_1 = 0x7f0c0106;
            public static final int CancelBindAuthFragment_2 = 0x7f0c0107;
            public static final int CurrencyName = 0x7f0c0000;
            public static final int FloatView_Btn_Account = 0x7f0c0108;
            public static final int FloatView_Btn_Community = 0x7f0c0109;
            public static final int FloatView_Btn_Data = 0x7f0c010a;
            public static final int FloatView_Btn_Kefu = 0x7f0c010b;
            public static final int FloatView_Btn_Message = 0x7f0c010c;
            public static final int ForumInfoFragment_1 = 0x7f0c010d;
            public static final int ForumInfoFragment_2 = 0x7f0c010e;
            public static final int ForumInfoFragment_3 = 0x7f0c010f;
            public static final int ForumInfoFragment_4 = 0x7f0c0110;
            public static final int ForumInfoFragment_Create_Message = 0x7f0c0111;
            public static final int ForumInfoFragment_View_Draft = 0x7f0c0112;
            public static final int FragmentPromotionCodeSetting_in_progress = 0x7f0c0113;
            public static final int FragmentPromotionCodeSetting_input_limit = 0x7f0c0114;
            public static final int FragmentPromotionCodeSetting_title = 0x7f0c0115;
            public static final int FreeformWindowOrientation_landscape = 0x7f0c0001;
            public static final int FreeformWindowOrientation_portrait = 0x7f0c0002;
            public static final int FreeformWindowSize_maximize = 0x7f0c0003;
            public static final int FreeformWindowSize_phone = 0x7f0c0004;
            public static final int FreeformWindowSize_tablet = 0x7f0c0005;
            public static final int GameActivateFragment_1 = 0x7f0c0116;
            public static final int GameActivateFragment_2 = 0x7f0c0117;
            public static final int GameActivateFragment_3 = 0x7f0c0118;
            
            public static final int GameActivateFragment_4 = 0x7f0c0119;
            public static final int IsOpenBWBX = 0x7f0c0006;
            public static final int EvdavanPlatform_1 = 0x7f0c011a;
            public static final int Lib_net_error_tip = 0x7f0c011b;
            public static final int Lib_net_error_try_again = 0x7f0c011c;
            public static final int Lib_tip_net_error_tip = 0x7f0c0007;
            public static final int Lib_tip_net_error_try_again = 0x7f0c0008;
            public static final int NetworkUtil_1 = 0x7f0c011d;
            public static final int PCLoginConfirmFragment = 0x7f0c0009;
            public static final int PasswordForgotResetPasswordFragment_1 = 0x7f0c011e;
            public static final int PasswordForgotResetPasswordFragment_2 = 0x7f0c011f;
            public static final int PasswordForgotResetPasswordFragment_3 = 0x7f0c0120;
            public static final int PasswordForgotResetPasswordFragment_5 = 0x7f0c0121;
            public static final int PasswordForgotVerificationFragment_1 = 0x7f0c0122;
            public static final int PasswordForgotVerificationFragment_2 = 0x7f0c0123;
            public static final int PasswordForgotVerificationFragment_3 = 0x7f0c0124;
            public static final int PersonCollectionFragment_1 = 0x7f0c0125;
            public static final int PersonCollectionFragment_2 = 0x7f0c0126;
            public static final int PersonCollectionFragment_3 = 0x7f0c0127;
            public static final int PersonCollectionFragment_4 = 0x7f0c0128;
            public static final int PersonCollectionFragment_5 = 0x7f0c0129;
            public static final int PersonCollectionFragment_6 = 0x7f0c012a;
            public static final int PersonCollectionFragment_7 = 0x7f0c012b;
            public static final int PersonCollectionFragment_8 = 0x7f0c012c;
            public static final int PersonCollectionFragment_9 = 0x7f0c012d;
            public static final int PersonSubjectFragment_1 = 0x7f0c012e;
            public static final int PersonSubjectFragment_2 = 0x7f0c012f;
            public static final int PersonSubjectFragment_3 = 0x7f0c0130;
            
            public static final int PhotoSelect_1 = 0x7f0c0131;
            public static final int PhotoSelect_2 = 0x7f0c0132;
            public static final int PhotoSelect_3 = 0x7f0c0133;
            public static final int PhotoSelect_4 = 0x7f0c0134;
            public static final int PhotoSelect_5 = 0x7f0c0135;
            public static final int PhotoSelect_6 = 0x7f0c0136;
            public static final int PhotoSelect_image_message_photo_limit = 0x7f0c0137;
            public static final int PhotoSelect_max_photo_limit = 0x7f0c0138;
            public static final int PhotoSelect_no_album = 0x7f0c0139;
            public static final int PhotoSelect_no_camera = 0x7f0c013a;
            public static final int PublishNewThemeFragment_1 = 0x7f0c013b;
            public static final int PublishNewThemeFragment_10 = 0x7f0c013c;
            public static final int PublishNewThemeFragment_11 = 0x7f0c013d;
            public static final int PublishNewThemeFragment_12 = 0x7f0c013e;
            public static final int PublishNewThemeFragment_2 = 0x7f0c013f;
            public static final int PublishNewThemeFragment_3 = 0x7f0c0140;
            public static final int PublishNewThemeFragment_4 = 0x7f0c0141;
            public static final int PublishNewThemeFragment_5 = 0x7f0c0142;
            public static final int PublishNewThemeFragment_6 = 0x7f0c0143;
            public static final int PublishNewThemeFragment_7 = 0x7f0c0144;
            public static final int PublishNewThemeFragment_8 = 0x7f0c0145;
            public static final int PublishNewThemeFragment_9 = 0x7f0c0146;
            public static final int RefreshListView = 0x7f0c0147;
            public static final int SearchThemeFragment_1 = 0x7f0c0148;
            public static final int SearchThemeFragment_2 = 0x7f0c0149;
            public static final int SearchThemeFragment_3 = 0x7f0c014a;
            public static final int SearchThemeFragment_4 = 0x7f0c014b;
            public static final int SearchThemeFragment_no_more = 0x7f0c014c;
            
            
            public static final int SendEmailOrPhoneFragment4_1 = 0x7f0c014d;
            public static final int SendEmailOrPhoneFragment4_3 = 0x7f0c014e;
            public static final int SendEmailOrPhoneFragment4_4 = 0x7f0c014f;
            public static final int SendEmailOrPhoneFragment_10 = 0x7f0c0150;
            public static final int SendEmailOrPhoneFragment_11 = 0x7f0c0151;
            public static final int SendEmailOrPhoneFragment_12 = 0x7f0c0152;
            public static final int SendEmailOrPhoneFragment_7 = 0x7f0c0153;
            public static final int SetUserInfoFragment_2 = 0x7f0c0154;
            public static final int SetUserInfoFragment_3 = 0x7f0c0155;
            public static final int SetUserInfoFragment_4 = 0x7f0c0156;
            public static final int SetUserInfoFragment_5 = 0x7f0c0157;
            
            public static final int SetUserInfoFragment_6 = 0x7f0c0158;
            public static final int SettingFragment_Login_Device_Manage = 0x7f0c0159;
            public static final int SettingFragment_modify_pwd = 0x7f0c015a;
            public static final int SettingFragment_set_pwd = 0x7f0c015b;
            public static final int ShareMethodPickerFragment_1 = 0x7f0c015c;
            public static final int ShareMethodPickerFragment_10 = 0x7f0c015d;
            public static final int ShareMethodPickerFragment_2 = 0x7f0c015e;
            public static final int ShareMethodPickerFragment_3 = 0x7f0c015f;
            public static final int ShareMethodPickerFragment_4 = 0x7f0c0160;
            public static final int ShareMethodPickerFragment_5 = 0x7f0c0161;
            public static final int ShareMethodPickerFragment_6 = 0x7f0c0162;
            public static final int ShareMethodPickerFragment_7 = 0x7f0c0163;
            public static final int ShareMethodPickerFragment_8 = 0x7f0c0164;
            public static final int ShareMethodPickerFragment_9 = 0x7f0c0165;
            public static final int ShareToWeiboFragment_2 = 0x7f0c0166;
            public static final int ShareToWeiboFragment_3 = 0x7f0c0167;
            public static final int ShareToWeiboFragment_4 = 0x7f0c0168;
            public static final int ShareToWeiboFragment_5 = 0x7f0c0169;
            public static final int ShareToWeiboFragment_sina_weibo = 0x7f0c016a;
            public static final int SmsDynamicCodeVerifyFragment_1 = 0x7f0c016b;
            public static final int StartAccountFragment_1 = 0x7f0c016c;
            public static final int StartAccountFragment_2 = 0x7f0c016d;
            public static final int TemporaryAccountTipsFragment_1 = 0x7f0c016e;
            public static final int ThemeDetailFragment_1 = 0x7f0c016f;
            public static final int ThemeDetailFragment_10 = 0x7f0c0170;
            public static final int ThemeDetailFragment_11 = 0x7f0c0171;
            public static final int ThemeDetailFragment_12 = 0x7f0c0172;
            public static final int ThemeDetailFragment_13 = 0x7f0c0173;
            
            public static final int ThemeDetailFragment_14 = 0x7f0c0174;
            public static final int ThemeDetailFragment_15 = 0x7f0c0175;
            public static final int ThemeDetailFragment_16 = 0x7f0c0176;
            public static final int ThemeDetailFragment_17 = 0x7f0c0177;
            public static final int ThemeDetailFragment_18 = 0x7f0c0178;
            public static final int ThemeDetailFragment_19 = 0x7f0c0179;
            public static final int ThemeDetailFragment_2 = 0x7f0c017a;
            public static final int ThemeDetailFragment_20 = 0x7f0c017b;
            public static final int ThemeDetailFragment_3 = 0x7f0c017c;
            public static final int ThemeDetailFragment_4 = 0x7f0c017d;
            public static final int ThemeDetailFragment_5 = 0x7f0c017e;
            public static final int ThemeDetailFragment_6 = 0x7f0c017f;
            public static final int ThemeDetailFragment_7 = 0x7f0c0180;
            
            public static final int ThemeDetailFragment_8 = 0x7f0c0181;
            public static final int ThemeDetailFragment_9 = 0x7f0c0182;
            public static final int ThemeDetailFragment_no_themes = 0x7f0c0183;
            public static final int ThirdLoginFragment_3 = 0x7f0c0184;
            public static final int ThirdLoginFragment_4 = 0x7f0c0185;
            public static final int ThirdLoginFragment_alert = 0x7f0c0186;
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

    public static final class color {
        public static final int aweme_loading_view_background = 0x7f030000;
        public static final int aweme_loading_view_text_color = 0x7f030001;
        public static final int aweme_network_error_button_color = 0x7f030002;
        public static final int aweme_network_error_content_color = 0x7f030003;
        public static final int aweme_network_error_dialog_bg = 0x7f030004;
        public static final int aweme_network_error_title_color = 0x7f030005;
        public static final int aweme_open_loading_color1 = 0x7f030006;
        public static final int aweme_open_loading_color2 = 0x7f030007;
        public static final int color5583bb = 0x7f030033;
        public static final int color_primary = 0x7f030008;
        public static final int color_primary_dark = 0x7f030009;
        public static final int evdavan_account_manager_bg_color = 0x7f030034;
        public static final int evdavan_account_manager_divider_color = 0x7f030035;
        public static final int evdavan_alert_divider_color = 0x7f030036;
        public static final int evdavan_alert_negative_bg_color = 0x7f030037;
        public static final int evdavan_alert_negative_text_color = 0x7f030038;
        public static final int evdavan_alert_position_bg_color = 0x7f030039;
        public static final int evdavan_alert_positive_text_color = 0x7f03003a;
        public static final int evdavan_alert_text_color = 0x7f03003b;
        public static final int evdavan_auth_btn_cancel_text_color = 0x7f03003c;
        public static final int evdavan_auth_btn_confirm_text_color = 0x7f03003d;
        public static final int evdavan_auth_content_text_color = 0x7f03003e;
        public static final int evdavan_auth_send_phone_tips_text_color = 0x7f03003f;
        public static final int evdavan_auth_switch_text_color = 0x7f030040;
        public static final int evdavan_btn_device_offline_text_color = 0x7f030041;
        public static final int evdavan_btn_password_set_retry_text_color = 0x7f030042;
        public static final int evdavan_btn_verify_retry_text_color = 0x7f030043;
        public static final int evdavan_change_account_btn_text_color = 0x7f030044;
        public static final int evdavan_change_account_btn_text_color_disable = 0x7f030045;
        public static final int evdavan_country_divider_color = 0x7f030046;
        public static final int evdavan_country_popup_text_color = 0x7f030047;
        public static final int evdavan_country_text_color = 0x7f030048;
        public static final int evdavan_device_manager_divider_color = 0x7f030049;
        public static final int evdavan_device_offline_btn_text_color = 0x7f03004a;
        public static final int evdavan_device_offline_btn_text_color_disable = 0x7f03004b;
        public static final int evdavan_dialog_loading_text_color = 0x7f03004c;
        public static final int evdavan_full_page_bg_color = 0x7f03004d;
        public static final int evdavan_full_title_layout_divider_color = 0x7f03004e;
        public static final int evdavan_login_btn_text_color = 0x7f03004f;
        public static final int evdavan_login_edit_text_background = 0x7f030050;
        public static final int evdavan_login_input_bg_color = 0x7f030051;
        public static final int evdavan_login_input_divider_color = 0x7f030052;
        public static final int evdavan_login_input_hint_color = 0x7f030053;
        public static final int evdavan_login_other_text_color = 0x7f030054;
        public static final int evdavan_login_privacy_link_text_color = 0x7f030055;
        public static final int evdavan_login_privacy_text_color = 0x7f030056;
        public static final int evdavan_login_sub_text_color = 0x7f030057;
        public static final int evdavan_login_text_color = 0x7f030058;
        public static final int evdavan_login_title_text_color = 0x7f030059;
        public static final int evdavan_login_verify_text_color = 0x7f03005a;
        public static final int evdavan_pay_content_text_color = 0x7f03005b;
        public static final int evdavan_pc_login_account_text_color = 0x7f03005c;
        public static final int evdavan_pc_login_change_text_color = 0x7f03005d;
        public static final int evdavan_pc_login_name_highlight_text_color = 0x7f03005e;
        public static final int evdavan_pc_login_name_text_color = 0x7f03005f;
        public static final int evdavan_pc_login_tips_text_color = 0x7f030060;
        public static final int evdavan_person_center_btn_text_color = 0x7f030061;
        public static final int evdavan_person_center_disable_text_color = 0x7f030062;
        public static final int evdavan_person_center_normal_text_color = 0x7f030063;
        public static final int evdavan_person_center_other_text_color = 0x7f030064;
        public static final int evdavan_person_center_tips_text_color = 0x7f030065;
        public static final int evdavan_progress_horizontal_bg_color = 0x7f030066;
        public static final int evdavan_progress_horizontal_progress_color = 0x7f030067;
        public static final int evdavan_real_name_input_hint_color = 0x7f030068;
        public static final int evdavan_real_name_normal_color = 0x7f030069;
        public static final int evdavan_real_name_tips_text_color = 0x7f03006a;
        public static final int evdavan_sample_title_bg_color = 0x7f03006b;
        public static final int evdavan_sdk_version_text_color = 0x7f03006c;
        public static final int evdavan_title_layout_divider_color = 0x7f03006d;
        public static final int evdavan_user_terms_agree_text_color = 0x7f03006e;
        public static final int evdavan_user_terms_content_text_color = 0x7f03006f;
        public static final int evdavan_user_terms_disagree_text_color = 0x7f030070;
        public static final int evdavan_user_terms_link_text_color = 0x7f030071;
        public static final int evdavan_vanguard_safe_content_color = 0x7f030072;
        public static final int evdavan_verification_problem_disable_text_color = 0x7f030073;
        public static final int evdavan_verification_problem_text_color = 0x7f030074;
        public static final int evdavan_verify_problem_text_color_selector = 0x7f030075;
        public static final int evdavan_verify_retry_text_color_disable = 0x7f030076;
        public static final int evdavan_verify_retry_text_color_normal = 0x7f030077;
        public static final int evdavan_voice_auth_tips_bg_color = 0x7f030078;
        public static final int evdavan_voice_auth_tips_text_color = 0x7f030079;
        public static final int evdavan_welcome_text_color = 0x7f03007a;
        public static final int lib_666666 = 0x7f03007b;
        public static final int lib_auth_input_hint_color = 0x7f03007c;
        public static final int lib_auth_sub_title_background = 0x7f03007d;
        public static final int lib_auth_sub_title_text_color = 0x7f03007e;
        public static final int lib_auth_switch_text_color = 0x7f03007f;
        public static final int lib_black = 0x7f030080;
        public static final int lib_black_hint = 0x7f030081;
        public static final int lib_black_normal = 0x7f030082;
        public static final int lib_brown_background = 0x7f030083;
        public static final int lib_d8d8d8 = 0x7f030084;
        public static final int lib_divider_color = 0x7f030085;
        public static final int lib_divider_color_theme = 0x7f030086;
        public static final int lib_edit_text_background = 0x7f030087;
        public static final int lib_facial_privacy_link_text_color = 0x7f030088;
        public static final int lib_floatview_textcolor_selector = 0x7f030089;
        public static final int lib_gray = 0x7f03008a;
        public static final int lib_gray_line = 0x7f03008b;
        public static final int lib_gray_line_f1 = 0x7f03008c;
        public static final int lib_half_transparent = 0x7f03008d;
        public static final int lib_hint_color = 0x7f03008e;
        public static final int lib_home_tab_default = 0x7f03008f;
        public static final int lib_home_tab_return = 0x7f030090;
        public static final int lib_light_gray = 0x7f030091;
        public static final int lib_menu_hiddenpop_bg = 0x7f030092;
        public static final int lib_message_author_offical = 0x7f030093;
        public static final int lib_message_content = 0x7f030094;
        public static final int lib_nickname_background = 0x7f030095;
        public static final int lib_orange = 0x7f030096;
        public static final int lib_qr_code_fail_background = 0x7f030097;
        public static final int lib_qr_code_highlight_color = 0x7f030098;
        public static final int lib_realname_fail_background = 0x7f030099;
        public static final int lib_red = 0x7f03009a;
        public static final int lib_select_dialog_item_pressed = 0x7f03009b;
        public static final int lib_setting_item_pressed = 0x7f03009c;
        public static final int lib_text_black = 0x7f03009d;
        public static final int lib_text_blue = 0x7f03009e;
        public static final int lib_text_gray = 0x7f03009f;
        public static final int lib_text_hint = 0x7f0300a0;
        public static final int lib_tip_text_blue = 0x7f03000a;
        public static final int lib_tip_white = 0x7f03000b;
        public static final int lib_tips_black = 0x7f0300a1;
        public static final int lib_title_highlight = 0x7f0300a2;
        public static final int lib_title_not_highlight = 0x7f0300a3;
        public static final int lib_title_right_text_color = 0x7f0300a4;
        public static final int lib_top_button_background_read = 0x7f0300a5;
        public static final int lib_transparent = 0x7f0300a6;
        public static final int lib_transparent_black = 0x7f0300a7;
        public static final int lib_vanguard_safe_content_color = 0x7f0300a8;
        public static final int lib_vanguard_safe_title_color = 0x7f0300a9;
        public static final int lib_verify_red = 0x7f0300aa;
        public static final int lib_verify_transparent = 0x7f0300ab;
        public static final int lib_white = 0x7f0300ac;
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
        public static final int notification_action_color_filter = 0x7f0300ad;
        public static final int notification_icon_bg_color = 0x7f0300ae;
        public static final int notification_material_background_media_default_color = 0x7f0300af;
        public static final int open_platform_common_System_Primary = 0x7f030019;
        public static final int pay_blue = 0x7f0300b0;
        public static final int pay_evdavan_coins_button_text_color = 0x7f0300b1;
        public static final int pay_qr_code_fail_background = 0x7f0300b2;
        public static final int pay_qr_code_highlight_color = 0x7f0300b3;
        public static final int pay_qr_code_overtime_background = 0x7f0300b4;
        public static final int pay_return_text_color = 0x7f0300b5;
        public static final int pay_simulator_button_bg_default = 0x7f0300b6;
        public static final int pay_simulator_button_bg_pressed = 0x7f0300b7;
        public static final int pay_simulator_button_text_color = 0x7f0300b8;
        public static final int pay_simulator_key_text_color = 0x7f0300b9;
        public static final int pay_simulator_overtime_text_color = 0x7f0300ba;
        public static final int pay_simulator_title_color = 0x7f0300bb;
        public static final int pay_simulator_value_text_color = 0x7f0300bc;
        public static final int pay_text_black = 0x7f0300bd;
        public static final int pay_white = 0x7f0300be;
        public static final int primary_text_default_material_dark = 0x7f0300bf;
        public static final int ripple_material_light = 0x7f0300c0;
        public static final int secondary_text_default_material_dark = 0x7f0300c1;
        public static final int secondary_text_default_material_light = 0x7f0300c2;
        public static final int staticSplashScreenBackgroundColor = 0x7f03001a;
        public static final int tap_sdk_common_BDBDBD = 0x7f0300c3;
        public static final int tap_sdk_common_C89A7B = 0x7f0300c4;
        public static final int tap_sdk_common_FDDA58 = 0x7f0300c5;
        public static final int tap_sdk_common_gray_01 = 0x7f0300c6;
        public static final int tap_sdk_common_gray_02 = 0x7f0300c7;
        public static final int tap_sdk_common_gray_03 = 0x7f0300c8;
        public static final int tap_sdk_common_gray_04 = 0x7f0300c9;
        public static final int tap_sdk_common_gray_05 = 0x7f0300ca;
        public static final int tap_sdk_common_gray_06 = 0x7f0300cb;
        public static final int tap_sdk_common_gray_07 = 0x7f0300cc;
        public static final int tap_sdk_common_gray_08 = 0x7f0300cd;
        public static final int tap_sdk_common_landscape_friends_background = 0x7f0300ce;
        public static final int tap_sdk_common_notification_background_color = 0x7f0300cf;
        public static final int tap_sdk_common_primary_black = 0x7f0300d0;
        public static final int tap_sdk_common_primary_blue_gardient_strong = 0x7f0300d1;
        public static final int tap_sdk_common_primary_blue_gardient_weak = 0x7f0300d2;
        public static final int tap_sdk_common_primary_deepblue = 0x7f0300d3;
        public static final int tap_sdk_common_primary_orange = 0x7f0300d4;
        public static final int tap_sdk_common_primary_orange_gardient_strong = 0x7f0300d5;
        public static final int tap_sdk_common_primary_orange_gardient_weak = 0x7f0300d6;
        public static final int tap_sdk_common_primary_orange_light = 0x7f0300d7;
        public static final int tap_sdk_common_primary_purple = 0x7f0300d8;
        public static final int tap_sdk_common_primary_purple_light = 0x7f0300d9;
        public static final int tap_sdk_common_primary_red = 0x7f0300da;
        public static final int tap_sdk_common_primary_red_light = 0x7f0300db;
        public static final int tap_sdk_common_primary_tap_blue = 0x7f0300dc;
        public static final int tap_sdk_common_primary_tap_blue_a50 = 0x7f0300dd;
        public static final int tap_sdk_common_primary_tap_blue_light = 0x7f0300de;
        public static final int tap_sdk_common_primary_tap_blue_text = 0x7f0300df;
        public static final int tap_sdk_common_primary_white = 0x7f0300e0;
        public static final int tap_sdk_common_primary_white_gardient_strong = 0x7f0300e1;
        public static final int tap_sdk_common_primary_white_gardient_weak = 0x7f0300e2;
        public static final int tap_sdk_common_tab_count_selected_color = 0x7f0300e3;
        public static final int tap_sdk_common_tab_count_unselected_color = 0x7f0300e4;
        public static final int tap_sdk_common_tab_title_selected_color = 0x7f0300e5;
        public static final int tap_sdk_common_tab_title_unselected_color = 0x7f0300e6;
        public static final int tap_sdk_extension_background_gray = 0x7f0300e7;
        public static final int tap_sdk_extension_background_keep_black = 0x7f0300e8;
        public static final int tap_sdk_extension_background_keep_white = 0x7f0300e9;
        public static final int tap_sdk_extension_background_white = 0x7f0300ea;
        public static final int tap_sdk_extension_background_white_new = 0x7f0300eb;
        public static final int tap_sdk_extension_blue = 0x7f0300ec;
        public static final int tap_sdk_extension_blue_light = 0x7f0300ed;
        public static final int tap_sdk_extension_buttonlabel_white = 0x7f0300ee;
        public static final int tap_sdk_extension_card_shadow_color = 0x7f0300ef;
        public static final int tap_sdk_extension_components_black = 0x7f0300f0;
        public static final int tap_sdk_extension_components_gray = 0x7f0300f1;
        public static final int tap_sdk_extension_coral = 0x7f0300f2;
        public static final int tap_sdk_extension_coral_light = 0x7f0300f3;
        public static final int tap_sdk_extension_cover_a60 = 0x7f0300f4;
        public static final int tap_sdk_extension_darker_gray = 0x7f0300f5;
        public static final int tap_sdk_extension_dialog_white = 0x7f0300f6;
        public static final int tap_sdk_extension_divider_gray = 0x7f0300f7;
        public static final int tap_sdk_extension_green = 0x7f0300f8;
        public static final int tap_sdk_extension_green_light = 0x7f0300f9;
        public static final int tap_sdk_extension_lime = 0x7f0300fa;
        public static final int tap_sdk_extension_lime_light = 0x7f0300fb;
        public static final int tap_sdk_extension_link = 0x7f0300fc;
        public static final int tap_sdk_extension_loading_gradient_gray = 0x7f0300fd;
        public static final int tap_sdk_extension_magenta = 0x7f0300fe;
        public static final int tap_sdk_extension_magenta_light = 0x7f0300ff;
        public static final int tap_sdk_extension_mazarine = 0x7f030100;
        public static final int tap_sdk_extension_mazarine_light = 0x7f030101;
        public static final int tap_sdk_extension_orange = 0x7f030102;
        public static final int tap_sdk_extension_orange_light = 0x7f030103;
        public static final int tap_sdk_extension_overlay_black = 0x7f030104;
        public static final int tap_sdk_extension_pink = 0x7f030105;
        public static final int tap_sdk_extension_pink_light = 0x7f030106;
        public static final int tap_sdk_extension_purple = 0x7f030107;
        public static final int tap_sdk_extension_purple_light = 0x7f030108;
        public static final int tap_sdk_extension_shadow_bg_white = 0x7f030109;
        public static final int tap_sdk_extension_shadow_bg_white_02 = 0x7f03010a;
        public static final int tap_sdk_extension_surface_gray = 0x7f03010b;
        public static final int tap_sdk_extension_surface_white = 0x7f03010c;
        public static final int tap_sdk_extension_toast_black = 0x7f03010d;
        public static final int tap_sdk_extension_yellow = 0x7f03010e;
        public static final int tap_sdk_extension_yellow_light = 0x7f03010f;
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
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f0e0000;
    }

    public static final class attr {
        public static final int border_color = 0x7f02000d;
        public static final int border_width = 0x7f02000e;
        public static final int columnWidth = 0x7f02000f;
        public static final int coordinatorLayoutStyle = 0x7f020010;
        public static final int flag = 0x7f020011;
        public static final int font = 0x7f020012;
        public static final int fontProviderAuthority = 0x7f020013;
        public static final int fontProviderCerts = 0x7f020014;
        public static final int fontProviderFetchStrategy = 0x7f020015;
        public static final int fontProviderFetchTimeout = 0x7f020016;
        public static final int fontProviderPackage = 0x7f020017;
        public static final int fontProviderQuery = 0x7f020018;
        public static final int fontStyle = 0x7f020019;
        public static final int fontWeight = 0x7f02001a;
        public static final int horizontalSpacing = 0x7f02001b;
        public static final int horizontalSpacingLand = 0x7f02001c;
        public static final int horizontalSpacingPort = 0x7f02001d;
        public static final int keylines = 0x7f02001e;
        public static final int layout_anchor = 0x7f02001f;
        public static final int layout_anchorGravity = 0x7f020020;
        public static final int layout_behavior = 0x7f020021;
        public static final int layout_dodgeInsetEdges = 0x7f020022;
        public static final int layout_insetEdge = 0x7f020023;
        public static final int layout_keyline = 0x7f020024;
        public static final int left_bottom_radius = 0x7f020000;
        public static final int left_top_radius = 0x7f020001;
        public static final int max_select = 0x7f020025;
        public static final int overlapAnchor = 0x7f020002;
        public static final int paddingLeftAndRight = 0x7f020026;
        public static final int paddingTopAndBottom = 0x7f020027;
        public static final int popupAnimationStyle = 0x7f020003;
        public static final int popupBackground = 0x7f020004;
        public static final int popupElevation = 0x7f020005;
        public static final int popupWindowStyle = 0x7f020006;
        public static final int radius = 0x7f020007;
        public static final int right_bottom_radius = 0x7f020008;
        public static final int right_top_radius = 0x7f020009;
        public static final int state_above_anchor = 0x7f02000a;
        public static final int statusBarBackground = 0x7f020028;
        public static final int tag_gravity = 0x7f020029;
        public static final int windowEnterAnimation = 0x7f02000b;
        public static final int windowExitAnimation = 0x7f02000c;
        public static final int zxing_framing_rect_height = 0x7f02002a;
        public static final int zxing_framing_rect_width = 0x7f02002b;
        public static final int zxing_possible_result_points = 0x7f02002c;
        public static final int zxing_preview_scaling_strategy = 0x7f02002d;
        public static final int zxing_result_view = 0x7f02002e;
        public static final int zxing_scanner_layout = 0x7f02002f;
        public static final int zxing_use_texture_view = 0x7f020030;
        public static final int zxing_viewfinder_laser = 0x7f020031;
        public static final int zxing_viewfinder_mask = 0x7f020032;
    }

    public static final class anim {
        public static final int grow_fade_in = 0x7f010000;
        public static final int grow_fade_in_from_bottom = 0x7f010001;
        public static final int lib_fatigue_cdkey_in = 0x7f010002;
        public static final int lib_fatigue_cdkey_out = 0x7f010003;
        public static final int lib_pop_to_left_top = 0x7f010007;
        public static final int lib_slide_down_out = 0x7f010008;
        public static final int lib_slide_up_in = 0x7f010009;
        public static final int lib_tip_slide_up_in = 0x7f010004;
        public static final int shrink_fade_out = 0x7f010005;
        public static final int shrink_fade_out_from_bottom = 0x7f010006;
        public static final int umcsdk_anim_loading = 0x7f01000a;
    }
}
