/*
 * Holds the string and number constants that the SDK uses as map and intent-extra keys, report
 * event names, preference names and flag values, plus static helpers for two jobs. The buildUid
 * methods each return a new HashMap with a single "uid" entry. That entry comes from the current
 * account of the CorePlatform singleton, from a given Account, or is left empty. The resource
 * helpers turn a resource name and type into an id through Resources.getIdentifier in the app's
 * own package, and getColor2 and getString then load the value for that id. No method keeps state
 * between calls.
 */
package com.evdavan.sdk.common;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;

import java.util.HashMap;

/**
 * Every member is static, so callers use it through the class name; nothing needs an instance.
 */
public class CommonUtils {
    /**
     * The fields from here through ERROR_NAME, except ACCOUNT_KEY, are not final. They are
     * therefore not compile-time constants: readers get whatever value the field holds at run
     * time, and they cannot be used as case labels in a switch on strings.
     */
    public static String CHINA_NAME = "china";
    /**
     * Holds the same text as GAME_NAME below; strings compare with equals, so a value stored under
     * one field matches a lookup made with the other.
     */
    public static String GAME_TYPE_NAME = "game";
    public static String OTHER_NAME = "other";
    /**
     * These keys are lowercase and lookups in maps or bundles are case sensitive, so "loginway"
     * and "loginWay" are different keys.
     */
    public static String USER_KEY = "user";
    public static String TOKEN_KEY = "token";
    public static String LOGIN_WAY_KEY = "loginway";
    /**
     * Unlike its neighbours, this field is final, so its value is copied into the code that reads
     * it when that code is compiled; changing it here only takes effect after those callers are
     * recompiled.
     */
    public static final String ACCOUNT_KEY = "account";
    public static String QQ_NAME = "qq";
    public static String WECHAT_NAME = "wechat";
    public static String WEIBO_NAME = "weibo";
    public static String PHONE_NAME = "phone";
    public static String CHANGE_PHONE_NAME = "changePhone";
    public static String SETTING_NAME = "setting";
    public static String GAME_NAME = "game";
    public static String PAY_NAME = "pay";
    public static String LOGIN_NAME = "login";
    public static String EVDAVAN_NAME = "evdavan";
    public static String TORTATIX_NAME = "tortatix";
    /**
     * The stored text does not follow the field name, so code that compares against it must go
     * through this field and not rebuild the text from the name.
     */
    public static String EVDAVAN_EMAIL_NAME = "laohuemail";
    public static String ONECLICK_NAME = "oneclick";
    public static String TAPTAP_NAME = "taptap";
    /**
     * As with EVDAVAN_EMAIL_NAME, the stored text differs from the field name.
     */
    public static String TORTATIX_NATIVE_NAME = "wanmeinative";
    public static String UNKNOWN_NAME = "unknown";
    public static String LOGIN_PLATFORM_KEY = "loginplatform";
    /**
     * Same text as ERROR_KEY below, and OTHER_NAME above matches defaultPlatformKey; equal strings
     * from either field are interchangeable in equals checks and map lookups.
     */
    public static String ERROR_NAME = "error";
    /**
     * From here on every field is final and set from a literal, so each is a compile-time
     * constant: it is inlined into callers and can serve as a switch case label.
     */
    public static final String URL_KEY = "url";
    public static final String SOURCE_KEY = "source";
    public static final String SESSION_KEY = "session";
    public static final String RESULT_KEY = "result";
    /**
     * Result values are plain lowercase words compared as exact text.
     */
    public static final String SUCCESS_KEY = "success";
    public static final String FAILED_KEY = "failed";
    public static final String ERROR_KEY = "error";
    /** 登录上报中登录场景的参数名 */
    public static final String REPORT_KEY_EXTRA = "extra";
    /** 未知平台账号的上报平台名 */
    public static final String defaultPlatformKey = "other";
    /** 第三方授权失败时登录上报的场景 */
    public static final String FAILURE_STATE = "failure";
    /** 实名认证上报的地区类型 */
    public static final String typeOversea = "oversea";
    /**
     * Pairs with typeOversea above; the two strings differ, so an equals check tells them apart.
     */
    public static final String typeDomestic = "domestic";
    /** 打开实名认证、绑定手机等页面的来源，页面据此上报 */
    public static final String defaultSource = "default";
    /**
     * These source strings sit beside defaultSource and are compared as exact text, with mixed
     * case that matters in every comparison.
     */
    public static final String REAL_NAME_SOURCE = "personHome";
    public static final String SOURCE_ACCOUNT_MANAGER = "accountManager";
    public static final String SOURCE_SET_PHONE = "setPhone";
    public static final String CANCEL_BIND_SOURCE = "cancelBind";
    public static final String EVENT_SOURCE = "setPassword";
    public static final String TYPE_KEY = "type";
    public static final String PAGE_KEY = "page";
    public static final String AREA_CODE_KEY = "areaCode";
    public static final String ROLE_ID_KEY = "roleid";
    public static final String SERVER_ID_KEY = "serverid";
    public static final String APP_ID_KEY = "appid";
    public static final String ERROR_CODE_KEY = "errorcode";
    /**
     * Key names in camel case; a lookup written "lastloginaccount" would not find an entry stored
     * under "lastLoginAccount".
     */
    public static final String LAST_LOGIN_ACCOUNT_KEY = "lastLoginAccount";
    public static final String LAST_LOGIN_USER_ID_KEY = "lastLoginUserID";
    public static final String ACCOUNT_TYPE_LOGIN_KEY = "account_type_login";
    public static final String ACCOUNT_TYPE_COMPLETE_KEY = "account_type_complete";
    public static final String LOGIN_GO_BACK_KEY = "login_go_back";
    public static final String LOGIN_TRANSLUCENT_KEY = "login_translucent";
    public static final String IS_NORMAL_LOGIN_KEY = "is_normal_login";
    public static final String NEW_MESSAGE_STATE_KEY = "newMessageState";
    public static final String NEW_MESSAGE_TIP_TIME_KEY = "newMessageTipTime";
    public static final String SYSTEM_NEW_MESSAGE_STATE_KEY = "systemNewMessageState";
    public static final String BIND_INFO_STATE_KEY = "bindInfoState";
    public static final String USER_TERMS_STATUS_KEY = "user_terms_status";
    public static final String USER_TERMS_SOURCE_KEY = "user_terms_source";
    public static final String THIRD_LOGIN_PROTOCOL_STATUS_KEY = "third_login_protocol_status";
    /**
     * The whole uppercase text is the key, so the sending and receiving sides must both use this
     * field.
     */
    public static final String TEMP_LOGIN_TIP_FRAGMENT_PARAM_KEY = "KEY_PARAM_OF_START_TEMPLOGINTIPFRAGMENT";
    public static final String CALL_SINGLE_SHARE_EVENT = "callSingleShare";
    public static final String OPEN_SHARE_ALL_VIEW_EVENT = "openShareAllView";
    public static final String DOT_COM_SUFFIX = ". com";
    public static final String LOCATION_KEY = "loc";
    /**
     * A bare file name with no directory part, so whichever code opens it decides where it is
     * searched for.
     */
    public static final String AGE_RATING_JSON_FILE = "wm_age_rating.json";
    /**
     * Where these strings key saved preferences, renaming one changes which stored entry is read,
     * and data saved under the old text is no longer found under the new one.
     */
    public static final String PREF_WM_OAUTH2_CLIENT_ID = "evdavan_preference_wm_oauth2_client_id";
    public static final String PREF_REQUEST_PHONE_STATE = "evdavan_preference_request_phone_state";
    public static final String ACTIVATED_PREF = "evdavan_activated";
    public static final String PREF_OTP_KEY = "evdavan_otp_key";
    public static final String PREF_AGREE_CLIPBOARD = "evdavan_agree_clipboard";
    public static final String WM_PASSPORT_SWITCH_ACTIVITY = "evdavan_activity_wm_passport_switch";
    /**
     * Event names are case sensitive and compared as exact text; "pressGameinfo" and
     * "pressGameInfo" would be separate events.
     */
    public static final String PRESS_USER_EVENT = "pressUser";
    public static final String PRESS_MESSAGE_EVENT = "pressMessage";
    public static final String PRESS_GAME_INFO_EVENT = "pressGameinfo";
    public static final String PRESS_FORUM_EVENT = "pressForum";
    public static final String PRESS_POST_EVENT = "pressPost";
    public static final String PRESS_FRIEND_EVENT = "pressFriend";
    public static final String PRESS_SEARCH_EVENT = "pressSearch";
    public static final String PRESS_HONGBAO_EVENT = "pressHongbao";
    public static final String PRESS_SET_EVENT = "pressSet";
    public static final String PRESS_AVATAR_EVENT = "pressAvatar";
    public static final String PRESS_LEVEL_EVENT = "pressLevel";
    public static final String PRESS_NAME_EVENT = "pressName";
    public static final String PRESS_ID_EVENT = "pressId";
    public static final String PRESS_DEVICE_EVENT = "pressDevice";
    public static final String PRESS_MAILBOX_EVENT = "pressMailbox";
    public static final String PRESS_CELLPHONE_EVENT = "pressCellphone";
    public static final String CHANGE_MAILBOX_EVENT = "changeMailbox";
    public static final String PRESS_NEARBY_EVENT = "pressNearby";
    /**
     * SDK lifecycle and error event names; each value is unique within this group, so a handler
     * can match each one on its own.
     */
    public static final String START_SDK_EVENT = "startSDK";
    public static final String LOGIN_SDK_EVENT = "loginSDK";
    public static final String LOGIN_SUCCESS_SDK_EVENT = "loginSuccessSDK";
    public static final String LOGIN_FAIL_SDK_EVENT = "loginFailSDK";
    public static final String EVDAVAN_LOGIN_EVENT = "evdavanLogin";
    public static final String NEW_LOGIN_EVENT = "New_Login";
    public static final String ROLE_LOGIN_SUCCESS_EVENT = "roleLoginSuccess";
    public static final String LOGOUT_SDK_EVENT = "logoutSDK";
    public static final String START_GAME_EVENT = "startGame";
    public static final String SDK_NETWORK_ERROR_EVENT = "sdkNetworkError";
    public static final String THIRD_LOGIN_URL_ERROR_EVENT = "thirdLoginUrlError";
    public static final String SET_EVENT_KEY = "set";
    public static final String FIND_PWD_KEY = "findpwd";
    /**
     * The click and open event names follow a verb-plus-object camel-case pattern, for example
     * "clickQQLoginButton"; the exact value, not the field name, is what gets matched.
     */
    public static final String CLICK_ACCOUNT_BUTTON_EVENT = "clickAccountButton";
    public static final String CLICK_CHANGE_ACCOUNT_BUTTON_EVENT = "clickChangeAccountButton";
    public static final String CLICK_GUEST_BUTTON_EVENT = "clickGuestButton";
    public static final String CLICK_DEVICE_BUTTON_EVENT = "clickDeviceButton";
    public static final String CLICK_DELETE_DEVICE_BUTTON_EVENT = "clickDeleteDeviceButton";
    public static final String CLICK_DELETE_TOKEN_BUTTON_EVENT = "clickDeleteTokenButton";
    public static final String CLICK_PHONE_NUM_LIST_BUTTON_EVENT = "clickPhoneNumListButton";
    public static final String CLICK_PHONE_LOGIN_BUTTON_EVENT = "clickPhoneLoginButton";
    public static final String CLICK_MORE_LOGIN_BUTTON_EVENT = "clickMoreLoginButton";
    public static final String CLICK_EMAIL_LOGIN_BUTTON_EVENT = "clickEvdaVanEmailLoginButton";
    public static final String CLICK_WECHAT_LOGIN_BUTTON_EVENT = "clickWeChatLoginButton";
    public static final String CLICK_QQ_LOGIN_BUTTON_EVENT = "clickQQLoginButton";
    public static final String CLICK_WEIBO_LOGIN_BUTTON_EVENT = "clickWeiBoLoginButton";
    public static final String CLICK_TAPTAP_LOGIN_BUTTON_EVENT = "clickTaptapLoginButton";
    public static final String CLICK_TORTATIX_LOGIN_BUTTON_EVENT = "clickTortaTixLoginButton";
    public static final String OPEN_FAST_LOGIN_VIEW_EVENT = "openFastLoginView";
    public static final String OPEN_FAST_LOGIN_LIST_VIEW_EVENT = "openFastLoginListView";
    public static final String OPEN_LOGIN_VIEW_EVENT = "openLoginView";
    public static final String OPEN_PWD_LOGIN_VIEW_EVENT = "openPwdLoginView";
    public static final String OPEN_WEIBO_LOGIN_VIEW_EVENT = "openWeiBoLoginView";
    public static final String OPEN_TORTATIX_LOGIN_VIEW_EVENT = "openTortaTixLoginView";
    public static final String OPEN_EMAIL_LOGIN_VIEW_EVENT = "openEvdaVanEmailLoginView";
    public static final String SET_NEW_PWD_SUCCESS_EVENT = "setNewEvdaVanNewPwdSuccess";
    public static final String OPEN_PP_TIPS_VIEW_EVENT = "openPPTipsView";
    public static final String OPEN_BIND_PHONE_VIEW_EVENT = "openBindPhoneView";
    public static final String OPEN_REAL_NAME_VIEW_EVENT = "openRealNameView";
    public static final String OPEN_PP_TIPS_SUBPAGE_VIEW_EVENT = "openPPTipsSubpageView";
    public static final String OPEN_PP_TIPS_SUBPAGE_ERROR_EVENT = "openPPTipsSubpageError";
    public static final String OPEN_SECOND_PP_TIPS_VIEW_EVENT = "openSecondPPTipsView";
    public static final String IMAGE_MESSAGE_EVENT = "imageMessage";
    public static final String SEND_MESSAGE_EVENT = "sendMessage";
    public static final String SET_AVATAR_EVENT = "setAvatar";
    public static final String OPEN_USER_SET_VIEW_EVENT = "openUserSetView";
    public static final String SELECT_GENDER_EVENT = "selectGender";
    public static final String REQUEST_FRIEND_EVENT = "requestFriend";
    public static final String SAY_HELLO_EVENT = "sayHello";
    public static final String NEW_MESSAGE_EVENT = "newMessage";
    public static final String READ_MESSAGE_EVENT = "readMessage";
    public static final String DELETE_ACCOUNT_EVENT = "deleteAccount";
    public static final String ONLINE_DEVICE_EVENT = "onLineDevice";
    public static final String SEARCH_FRIEND_EVENT = "searchFriend";
    public static final String POST_NEW_EVENT = "postNew";
    public static final String REQUEST_FRIEND_ICON_EVENT = "requestFriendicon";
    public static final String SEARCH_FRIEND_ICON_EVENT = "searchFriendicon";
    public static final String DOWNLOAD_GAME_EVENT = "downloadGame";
    public static final String GAME_INVITE_TYPE_KEY = "gameInvitetype";
    public static final String SEND_GAME_INVITE_EVENT = "sendGameinvite";
    public static final String IGNORE_GAME_INVITE_EVENT = "ignoreGameinvite";
    /**
     * Auto-login and login-begin event names are also exact case-sensitive strings.
     */
    public static final String AUTO_LOGIN_START_EVENT = "autoLoginStart";
    public static final String AUTO_LOGIN_TOKEN_ERROR_EVENT = "autoLoginTokenError";
    public static final String LOGIN_BEGIN_EVENT = "loginBegin";
    public static final String CLICK_FAST_LOGIN_BUTTON_EVENT = "clickFastLoginButton";
    public static final String CLICK_FAST_OTHER_LOGIN_BUTTON_EVENT = "clickFastOtherLoginButton";
    public static final String CLICK_SMS_CODE_BUTTON_EVENT = "clickSmsCodeButton";
    public static final String CLICK_EMAIL_NEXT_BUTTON_EVENT = "clickEvdaVanEmailNextButton";
    public static final String CLICK_SMS_QUESTION_BUTTON_EVENT = "clickSMSQuestionButton";
    public static final String CLICK_EMAIL_VIEW_LOGIN_BUTTON_EVENT = "clickEvdaVanEmailViewLoginButton";
    public static final String CLICK_FIND_PWD_BUTTON_EVENT = "clickEvdaVanFindPwdButton";
    public static final String CLICK_EMAIL_NEW_PWD_BUTTON_EVENT = "clickEvdaVanEmailNewPwdButton";
    public static final String CLICK_REAL_NAME_BUTTON_EVENT = "clickRealNameButton";
    public static final String REAL_NAME_SUCCESS_EVENT = "realNameSuccess";
    public static final String CLICK_SET_EMAIL_BUTTON_EVENT = "clickSetEmailButton";
    public static final String CLICK_SET_EMAIL_NEXT_BUTTON_EVENT = "clickSetEmailNextButton";
    public static final String OPEN_EMAIL_FIND_PWD_VIEW_EVENT = "openEvdaVanEmailFindPwdView";
    public static final String OPEN_EMAIL_CODE_VIEW_EVENT = "openEvdaVanEmailCodeView";
    public static final String OPEN_EMAIL_NEW_PWD_VIEW_EVENT = "openEvdaVanEmailNewPwdView";
    public static final String OPEN_SET_EMAIL_VIEW_EVENT = "openSetEmailView";
    public static final String OPEN_SET_PHONE_VIEW_EVENT = "openSetPhoneView";
    public static final String OPEN_SET_POLICY_VIEW_EVENT = "openSetPolicyView";
    public static final String OPEN_SET_PWD_VIEW_EVENT = "openSetPwdView";
    public static final String OPEN_SMS_AUTHENTICATE_VIEW_EVENT = "openSmsAuthenticateView";
    public static final String OPEN_ACCOUNT_SET_VIEW_EVENT = "openAccountSetView";
    public static final String FIND_PASSWORD_EVENT = "findPassword";
    public static final String SMS_CODE_RESULT_EVENT = "smsCodeResult";
    public static final String EMAIL_CODE_RESULT_EVENT = "emailCodeResult";
    public static final String CLICK_PHONE_CODE_BUTTON_EVENT = "clickPhoneCodeButton";
    public static final String CLICK_CHANGE_PHONE_BUTTON_EVENT = "clickChangePhoneButton";
    public static final String CLICK_SET_PHONE_BUTTON_EVENT = "clickSetPhoneButton";
    public static final String CLICK_SET_PHONE_JUMP_BUTTON_EVENT = "clickSetPhoneJumpButton";
    public static final String CLICK_TERMS_BUTTON_EVENT = "clickTermsButton";
    public static final String CLICK_MESSAGE_BUTTON_EVENT = "clickMessageButton";
    public static final String CLICK_ACCOUNT_PWD_BUTTON_EVENT = "clickAccountPwdButton";
    public static final String CLICK_UPDATE_PHONE_BUTTON_EVENT = "clickUpdatePhoneButton";
    public static final String CLICK_RESEND_EMAIL_BUTTON_EVENT = "clickResendEmailButton";
    public static final String CLICK_RESEND_SMS_BUTTON_EVENT = "clickResendSMSButton";
    public static final String CLICK_VOICE_SMS_BUTTON_EVENT = "clickVoiceSMSButton";
    public static final String CLICK_PWD_LOGIN_BUTTON_EVENT = "clickPwdLoginButton";
    public static final String CLICK_PWD_JUMP_BUTTON_EVENT = "clickPwdJumpButton";
    public static final String CLICK_PWD_OK_BUTTON_EVENT = "clickPwdOkButton";
    public static final String CLICK_NEW_LOGIN_BUTTON_EVENT = "clickNewLoginButton";
    public static final String CLICK_REAL_NAME_SET_BUTTON_EVENT = "clickRealNameSetButton";
    public static final String CLICK_UPDATE_ICON_BUTTON_EVENT = "clickUpdateIconButton";
    public static final String CLICK_PP_TIPS_AGREE_BUTTON_EVENT = "clickPPTipsAgreeButton";
    public static final String CLICK_PP_TIPS_DISAGREE_BUTTON_EVENT = "clickPPTipsDisagreeButton";
    public static final String CLICK_PP_TIPS_SUBPAGE_RETRY_BUTTON_EVENT = "clickPPTipsSubpageRetryButton";
    /**
     * Each of the four flows (game, login, pay, usercenter) has a Begin, Success and Fail name
     * built the same way, for example "payRealNameBegin", "payRealNameSuccess" and
     * "payRealNameFail".
     */
    public static final String GAME_REAL_NAME_BEGIN_EVENT = "gameRealNameBegin";
    public static final String GAME_REAL_NAME_SUCCESS_EVENT = "gameRealNameSuccess";
    public static final String GAME_REAL_NAME_FAIL_EVENT = "gameRealNameFail";
    public static final String LOGIN_REAL_NAME_BEGIN_EVENT = "loginRealNameBegin";
    public static final String LOGIN_REAL_NAME_SUCCESS_EVENT = "loginRealNameSuccess";
    public static final String LOGIN_REAL_NAME_FAIL_EVENT = "loginRealNameFail";
    public static final String PAY_REAL_NAME_BEGIN_EVENT = "payRealNameBegin";
    public static final String PAY_REAL_NAME_SUCCESS_EVENT = "payRealNameSuccess";
    public static final String PAY_REAL_NAME_FAIL_EVENT = "payRealNameFail";
    public static final String USERCENTER_REAL_NAME_BEGIN_EVENT = "usercenterRealNameBegin";
    public static final String USERCENTER_REAL_NAME_SUCCESS_EVENT = "usercenterRealNameSuccess";
    public static final String USERCENTER_REAL_NAME_FAIL_EVENT = "usercenterRealNameFail";
    /**
     * Short constants for 0 to 4 and 7 to 9; there is no SHORT_CODE_5 or SHORT_CODE_6. As shorts,
     * they widen to int without a cast when compared with an int.
     */
    public static final short SHORT_CODE_0 = 0;
    public static final short SHORT_CODE_1 = 1;
    public static final short SHORT_CODE_2 = 2;
    public static final short SHORT_CODE_3 = 3;
    public static final short SHORT_CODE_4 = 4;
    public static final short SHORT_CODE_7 = 7;
    public static final short SHORT_CODE_8 = 8;
    public static final short SHORT_CODE_9 = 9;
    public static final short WM_PASSPORT_FROM_1 = 1;
    public static final short WM_PASSPORT_FROM_2 = 2;
    /**
     * Declared out of numeric order; together they cover 0 to 4 with no gaps.
     */
    public static final short CANCEL_BIND_TYPE_3 = 3;
    public static final short CANCEL_BIND_TYPE_4 = 4;
    public static final short CANCEL_BIND_TYPE_0 = 0;
    public static final short CANCEL_BIND_TYPE_1 = 1;
    public static final short CANCEL_BIND_TYPE_2 = 2;
    /**
     * Intent extras are looked up by exact key. The values mix upper and lower case and that text
     * is the key, so the sender and the receiver must use the same field.
     */
    public static final String IS_SMS_OR_THIRD_LOGIN_EXTRA = "extra_is_sms_or_third_login";
    public static final String REAL_NAME_AUTH_LOGINED_EXTRA = "EXTRA_IS_LOGINED_WHEN_REAL_NAME_AUTHCATED";
    public static final String IS_FROM_SETTING_KEY = "isFromSetting";
    public static final String BIND_PHONE_CANCELABLE_EXTRA = "EXTRA_BIND_PHONE_IS_CANCELABLE";
    public static final String BIND_PHONE_LOGINED_ON_CANCEL_EXTRA = "EXTRA_BIND_PHONE_IS_LOGINED_WHEN_BE_CANCELED";
    public static final String BIND_PHONE_TYPE_EXTRA = "extra_bind_phone_type";
    public static final String IS_BEFORE_LOGIN_EXTRA = "EXTRA_IS_BEFORE_LOGIN";
    public static final String IS_FULL_SCREEN_KEY = "isFullScreen";
    public static final String IS_TEMP_ACCOUNT_SHOW_KEY = "is_temp_account_show";
    public static final String BIND_OR_VERIFY_PHONE_KEY = "bind_or_verify_phone";
    public static final String LOGIN_OPTION_CONFIG_KEY = "KEY_LOGIN_OPTION_CONFIG";
    public static final String BIND_PHONE_FORCED_EXTRA = "extra_bind_phone_forced";
    public static final String ACCOUNT_BIND_EXTRA = "extra_account_bind";
    public static final String FORCE_REALNAME_EXTRA = "extra_wether_force_realname";
    public static final String BITMAP_PATH_KEY = "BITMAP_PATH";
    public static final String PHOTO_TYPE_KEY = "photoType";
    public static final String TO_USER_ID_KEY = "toUserId";
    public static final String TO_USER_NAME_KEY = "toUserName";
    public static final String CURRENT_ID_KEY = "current_id";
    public static final String FRAGMENT_CLAZZ_KEY = "fragmentClazz";
    public static final String FRAGMENT_BUNDLE_KEY = "fragmentBundle";
    public static final String SHOW_CLOSE_EXTRA = "extra_show_close";
    /**
     * Plain names with no path separator; joining them into a path is left to the code that uses
     * them.
     */
    public static final String CUSTOM_UI_SKIN_FILE = "evdavan_custom_ui.skin";
    public static final String CUSTOM_FONT_FILE = "evdavan_custom_font.ttf";
    public static final String SKINS_DIR = "skins";
    /**
     * More intent-extra keys; as with the ones above, a key with the wrong text makes the receiver
     * see the extra as absent.
     */
    public static final String URL_TO_LOAD_EXTRA = "extra_url_to_load";
    public static final String WEBVIEW_TYPE_EXTRA = "extra_webview_type";
    public static final String WEBVIEW_TITLE_EXTRA = "extra_webview_title";
    public static final String IS_FULL_SCREEN_EXTRA = "extra_is_full_screen";
    public static final String SHOW_REFRESH_BUTTON_EXTRA = "extra_wether_show_refresh_button";
    public static final String SHOW_NEXT_PREVIOUS_BUTTON_EXTRA = "extra_wether_show_next_previous_button";
    public static final String CANCEL_BIND_TYPE_EXTRA = "extra_cancel_bind_type";
    public static final String SHOW_WEB_TITLE_EXTRA = "extra_wether_show_web_title";
    public static final String WM_PASSPORT_FROM_KEY = "wm_passport_from";
    /**
     * Format string with two %s slots and one %d slot: String.format(APP_SIGN_URL_FORMAT, "a",
     * "b", 7) ends with "sign=a:b:7". A non-integral third argument throws
     * IllegalFormatConversionException.
     */
    public static final String APP_SIGN_URL_FORMAT = "http://user.sdk.example/m/toApp?sign=%s:%s:%d";
    /**
     * An intent filter matches an action only on identical text, so senders and receivers must
     * both use this field.
     */
    public static final String ACTION_BIND_OR_VERIFY_PHONE = "evdavan.intent.action.BIND_OR_VERIFY_PHONE";
    public static final String BIND_TYPE_EXTRA = "extra_bind_type";
    public static final String SHOW_ACCOUNT_KEY = "show_account";
    public static final String SOURCE_TYPE_KEY = "source_type";
    public static final String REBIND_TIMES_INFO_KEY = "rebind_times_info";
    /**
     * Lookups must use these fields, because the key text is exactly the literal shown.
     */
    public static final String SERVICE_TERMS_URL_KEY = "sevice_terms_url";
    public static final String SERVICE_TERMS_DISAGREE_URL_KEY = "sevice_terms_disagree_url";
    /**
     * CODE_ONE and CODE_ONE_ALT both hold 1, as do CODE_20 and CODE_20_ALT, so both members of a
     * pair cannot appear as case labels in the same switch.
     */
    public static final int CODE_NEGATIVE_ONE = -1;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_165 = 165;
    public static final int CODE_20 = 20;
    public static final int CODE_30 = 30;
    public static final int CODE_ONE_ALT = 1;
    public static final int WEBVIEW_MODE_0 = 0;
    public static final int WEBVIEW_MODE_1 = 1;
    public static final int WEBVIEW_MODE_2 = 2;
    /**
     * Eight contiguous values, 0 to 7, with no gaps.
     */
    public static final int AUTH_CODE_TYPE_0 = 0;
    public static final int AUTH_CODE_TYPE_1 = 1;
    public static final int AUTH_CODE_TYPE_2 = 2;
    public static final int AUTH_CODE_TYPE_3 = 3;
    public static final int AUTH_CODE_TYPE_4 = 4;
    public static final int AUTH_CODE_TYPE_5 = 5;
    public static final int AUTH_CODE_TYPE_6 = 6;
    public static final int AUTH_CODE_TYPE_7 = 7;
    public static final int CODE_NEGATIVE_999 = -999;
    public static final int TRANSLUCENT_STATE_0 = 0;
    public static final int TRANSLUCENT_STATE_1 = 1;
    public static final int TRANSLUCENT_STATE_2 = 2;
    /**
     * A string, not an int: comparing it with ENABLED_FLAG needs a conversion, since "1".equals(1)
     * is false.
     */
    public static final String FLAG_VALUE_ONE = "1";
    public static final int CODE_20_ALT = 20;
    /**
     * Int flags 1 and 0; the string flags STATE_ENABLED and SWITCH_ON below hold "1" and are a
     * different type.
     */
    public static final int ENABLED_FLAG = 1;
    public static final int DISABLED_FLAG = 0;
    /**
     * Indices 0 to 5 and 8 to 11; there are no constants for 6 or 7.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_8 = 8;
    public static final int INDEX_9 = 9;
    public static final int INDEX_10 = 10;
    public static final int INDEX_11 = 11;
    public static final int BIND_PHONE_MODE_1 = 1;
    public static final int BIND_PHONE_MODE_2 = 2;
    public static final int BIND_OR_VERIFY_PHONE_TYPE_1 = 1;
    public static final int BIND_OR_VERIFY_PHONE_TYPE_2 = 2;
    public static final int BIND_OR_VERIFY_PHONE_TYPE_3 = 3;
    public static final int WEBVIEW_TYPE_1 = 1;
    public static final int WEBVIEW_TYPE_2 = 2;
    public static final int WEBVIEW_TYPE_3 = 3;
    public static final int SERVICE_TERMS_TYPE_2 = 2;
    /**
     * Declared out of numeric order: 11, 12, 13, 8, 10, 16, 17, 18, 23, 28.
     */
    public static final int LEVEL_11 = 11;
    public static final int LEVEL_12 = 12;
    public static final int LEVEL_13 = 13;
    public static final int LEVEL_8 = 8;
    public static final int LEVEL_10 = 10;
    public static final int LEVEL_16 = 16;
    public static final int LEVEL_17 = 17;
    public static final int LEVEL_18 = 18;
    public static final int LEVEL_23 = 23;
    public static final int LEVEL_28 = 28;
    /**
     * Under OAuth2, a redirect URI is compared with the registered one as exact text, so any
     * change here must match the registration.
     */
    public static final String WEIBO_OAUTH_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * A comma-separated list with no spaces; splitting on "," gives eight scope names.
     */
    public static final String WEIBO_SCOPES = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    public static final String FORUM_ACCOUNT_KEY = "forumAccount";
    public static final String FORUM_JS_NAME_KEY = "forumJsName";
    public static final String FORUM_SHOW_TYPE_KEY = "forum_show_type";
    public static final String FORUM_SHOW_NORMAL_VALUE = "forum_show_normal";
    public static final String FORUM_SHOW_CUSTOMER_VALUE = "forum_show_customer";
    /**
     * The %d takes one integral argument: String.format(PREF_SESSION_DRAFT_FORMAT, 42) gives
     * "preference_session_draft_42", so each number gets its own key.
     */
    public static final String PREF_SESSION_DRAFT_FORMAT = "preference_session_draft_%d";
    /**
     * Two %d slots filled in argument order: (3, 9) gives "preference_send_fail_message_3_9",
     * while (9, 3) gives a different key.
     */
    public static final String PREF_SEND_FAIL_MESSAGE_FORMAT = "preference_send_fail_message_%d_%d";
    public static final String PREF_UNICOM_ALERT_STATE_FORMAT = "preference_guangxi_unicom_alert_state_%d";
    public static final String PREF_FLOATVIEW_ALERT_STATE = "preference_floatview_setting_alert_state";
    /**
     * The prefixed preference names; each is unique in this class, so no two of them share stored
     * data.
     */
    public static final String PREF_QR_ACCOUNT_APP_ID = "evdavan_preference_QR_code_account_app_id";
    public static final String PREF_QR_ACCOUNT_PLATFORM = "evdavan_preference_QR_code_account_platform";
    public static final String PREF_APP_ID = "evdavan_preference_app_id";
    public static final String PREF_QQ_APP_ID = "evdavan_preference_qq_app_id";
    public static final String PREF_WEIXIN_APP_ID = "evdavan_preference_weixin_app_id";
    public static final String PREF_WEIXIN_PAY_H5_REFERER = "evdavan_preference_weixin_pay_h5_referer";
    public static final String PREF_TAPTAP_CLIENT_ID = "evdavan_preference_taptap_client_id";
    public static final String PREF_TAPTAP_CLIENT_TOKEN = "evdavan_preference_taptap_client_token";
    public static final String PREF_SINA_APP_KEY = "evdavan_preference_sina_app_key";
    public static final String PREF_APP_KEY = "evdavan_preference_app_key";
    public static final String PREF_APP_CHANNEL_ID = "evdavan_preference_app_channel_id";
    public static final String PREF_ONE_KEY_LOGIN_INFO = "evdavan_preference_one_key_login_info";
    public static final String PREF_DEVICE_INFO = "evdavan_preference_device_info";
    public static final String PREF_APP_INFO = "evdavan_preference_app_info";
    public static final String PREF_DEVICE_ANDROID_ID = "evdavan_preference_device_android_id";
    /**
     * These preference names have no evdavan_ prefix, unlike the ones above.
     */
    public static final String PREF_AROUND_USER_SEX = "preference_around_user_sex";
    public static final String PREF_PUSH_REGISTER_STATE = "preference_push_register_state";
    public static final String PREF_WEBVIEW_URL = "preference_webview_url";
    public static final String PREF_DRAFT_TARGET_USER = "preference_draft_target_user";
    public static final String PREF_DRAFT_CONTENT = "preference_draft_content";
    /**
     * Two %d slots like PREF_SEND_FAIL_MESSAGE_FORMAT, so argument order decides the key.
     */
    public static final String PREF_MESSAGE_NEW_MARK_FORMAT = "preference_message_new_mark_%d_%d";
    public static final String PREF_DRAFT_FORMAT = "preference_draft_%d";
    /**
     * Intent action string matched as exact text, spelling included.
     */
    public static final String ACTION_PC_LOGIN_SUCCESS = "evdavan.intent.action.PCLOIGN_SUCCESS";
    public static final String SCAN_CODE_PC_APP_ID_KEY = "scan_code_pcappid";
    public static final String SCAN_CODE_GAME_NAME_KEY = "scan_code_gamename";
    public static final String SCAN_CODE_QR_VALUE_KEY = "scan_code_qrvalue";
    /**
     * Several groups reuse the same digits: MESSAGE_TYPE_1, SEARCH_FRIEND_TYPE_1 and GENDER_TYPE_1
     * are all "1", so a value alone does not show which group it came from.
     */
    public static final String LOGIN_BEGIN_TYPE_2 = "2";
    public static final String SWITCH_ON = "1";
    public static final String SWITCH_OFF = "0";
    public static final String STATE_ENABLED = "1";
    public static final String STATE_DISABLED = "0";
    public static final String SEARCH_FRIEND_TYPE_4 = "4";
    public static final String GENDER_TYPE_2 = "2";
    public static final String GENDER_TYPE_3 = "3";
    public static final String LOGIN_BEGIN_TYPE_3 = "3";
    public static final String GENDER_TYPE_1 = "1";
    public static final String LOGIN_BEGIN_TYPE_1 = "1";
    public static final String MESSAGE_TYPE_3 = "3";
    public static final String MESSAGE_TYPE_4 = "4";
    public static final String SEARCH_FRIEND_TYPE_3 = "3";
    public static final String SEND_MESSAGE_TYPE_2 = "2";
    public static final String MESSAGE_TYPE_5 = "5";
    public static final String MESSAGE_TYPE_1 = "1";
    public static final String MESSAGE_TYPE_2 = "2";
    public static final String SEARCH_FRIEND_TYPE_1 = "1";
    public static final String SEARCH_FRIEND_TYPE_2 = "2";
    public static final String SEND_MESSAGE_TYPE_1 = "1";
    public static final String GAME_INVITE_TYPE_1 = "1";
    public static final String GAME_INVITE_TYPE_2 = "2";
    public static final String GAME_INVITE_TYPE_3 = "3";
    public static final String GAME_INVITE_TYPE_4 = "4";
    public static final String GAME_INVITE_TYPE_5 = "5";
    public static final String POST_TYPE_1 = "1";
    public static final String POST_TYPE_2 = "2";
    /**
     * Strings, not numbers; these hold the digits only.
     */
    public static final String COUNTRY_CODE_CHINA = "86";
    public static final String COUNTRY_ID_CHINA = "1";
    public static final String COUNTRY_CODE_KEY = "countryCode";
    public static final String COUNTRY_ID_KEY = "countryId";
    /**
     * Same text as CELLPHONE_KEY below, and EMAIL_VALUE_KEY matches EMAIL_KEY; either field of a
     * pair finds the same map entry.
     */
    public static final String CELLPHONE_TYPE_KEY = "cellphone";
    public static final String EMAIL_VALUE_KEY = "email";
    public static final String SMS_TYPE = "sms";
    public static final String WEIXIN_TYPE = "weixin";
    public static final String WEIXIN_TIMELINE_TYPE = "weixin_timeline";
    public static final String WEIBO_TYPE = "weibo";
    public static final String CELLPHONE_KEY = "cellphone";
    public static final String EMAIL_KEY = "email";
    public static final String PLATFORM_KEY = "platform";
    public static final String ACTION_TYPE_KEY = "action_type";
    public static final String AUTH_CODE_TYPE_KEY = "auth_code_type";
    public static final String AUTH_CODE_FAIL_KEY = "auth_code_fail";
    public static final String DFGA_AUTH_CODE_TYPE_KEY = "dfgaAuthCodeType";
    public static final String DFGA_EMAIL_AUTH_CODE_TYPE_KEY = "dfgaEmailAuthCodeType";
    public static final String CHINA_MAINLAND_NAME = "中国大陆";
    /**
     * Strings with a hyphen, so Integer.parseInt throws NumberFormatException on them.
     */
    public static final String EVENT_CODE_12_1 = "12-1";
    public static final String EVENT_CODE_12_2 = "12-2";
    public static final String EVENT_CODE_12_3 = "12-3";
    public static final String EVENT_CODE_13_1 = "13-1";
    public static final String EVENT_CODE_13_2 = "13-2";

    /**
     * The only private field; all three buildUid methods write their one entry under this key.
     */
    private static final String UID_KEY = "uid";


    /**
     * Distinct int codes, 101 to 103 and 201 to 202; a handler can tell results apart only while
     * each code stays unique.
     */
    public static class RequestCodes {
            public static final int CODE_101 = 101;
            public static final int CODE_102 = 102;
            public static final int CODE_103 = 103;
            public static final int CODE_201 = 201;
            public static final int CODE_202 = 202;
    }

    /**
     * Shorts with the same values as SHORT_CODE_0 to SHORT_CODE_3 above, so a value alone does not
     * show which set it came from.
     */
    public static class Flags {
        public static final short FLAG_ZERO = 0;
        public static final short FLAG_ONE = 1;
        public static final short FLAG_TWO = 2;
        public static final short FLAG_THREE = 3;
    }

    /**
     * A new map on each call, so a caller that adds entries does not affect other callers.
     */
    public static HashMap<String, String> buildEmptyUidParams() {
        HashMap params = new HashMap();
        params.put(UID_KEY, "");
        return params;
    }

    /**
     * Asks the CorePlatform singleton for the current account twice: once for the null check and
     * once to read the id. "uid" gets the id as text, and stays empty when context is null or no
     * account comes back.
     */
    public static HashMap<String, String> buildUidParams(Context context) {
        HashMap params = new HashMap();
        if(context != null && CorePlatform.getInstance().getCurrentAccount(context) != null) {
            params.put(UID_KEY, ""+CorePlatform.getInstance().getCurrentAccount(context).getUserId());
        } else {
            params.put(UID_KEY, "");
        }
        return params;
    }

    /**
     * Builds the same single-entry map as buildUidParams from the given account, with an empty
     * string for null, and never consults CorePlatform.
     */
    public static HashMap<String, String> buildUidParamsFromAccount(Account account) {
        HashMap params = new HashMap();
        params.put(UID_KEY, account != null?""+account.getUserId():"");
        return params;
    }

    /**
     * Each of these helpers passes a fixed type name to getResourceId, and that name must match
     * the resource type Android uses, such as "drawable" or "layout".
     */
    public static int getDrawableId(Context context, String drawableName) {
        return getResourceId(context, drawableName, "drawable");
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getResourceId(context, layoutName, "layout");
    }

    public static int getStyleId(Context context, String styleName) {
        return getResourceId(context, styleName, "style");
    }

    /**
     * Uses type "id", which covers view ids declared in layouts.
     */
    public static int getViewId(Context context, String viewName) {
        return getResourceId(context, viewName, "id");
    }

    public static int getColorId(Context context, String colorName) {
        return getResourceId(context, colorName, "color");
    }

    public static int getRawId(Context context, String rawName) {
        return getResourceId(context, rawName, "raw");
    }

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    /**
     * When the name is unknown the id is 0, and Resources.getColor then throws
     * Resources.NotFoundException.
     */
    public static int getColor2(Context context, String colorName) {
        int colorId = getColorId(context, colorName);
        return context.getResources().getColor(colorId);
    }

    /**
     * Fails the same way as getColor2: an unknown name gives id 0, and getString(0) throws
     * Resources.NotFoundException.
     */
    public static String getString(Context context, String stringName) {
        int id = getResourceId(context, stringName, "string");
        return context.getResources().getString(id);
    }

    /**
     * Searches only the package from context.getPackageName(). getIdentifier returns 0 when no
     * resource has that name and type, so callers must treat 0 as not found. A lookup by name is
     * slower than a compiled R field, and repeated calls pay that cost each time.
     */
    public static int getResourceId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
