/*
 * Holds the endpoint URLs of the account API and the passport login as mutable static strings,
 * each built by joining a current host with a fixed path. initSyncConfig reads domain lists from
 * SDKInfoSyncAPI config, installs the core list here and in PayApiPaths, takes the passport host
 * from its own list, and sets the platform name from the channel. Host failover is round-robin:
 * resetDomain advances domainIndex over DOMAINS and rebuilds every HOST-based URL. Static
 * initializers give each URL the default HOST before any config arrives. Callers read the fields
 * directly, so a URL reflects the host that was current at the last rebuild.
 */
package com.evdavan.sdk.net;

import android.content.Context;

import com.evdavan.pay.net.PayApiPaths;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.UchannelProvider;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

public class ApiUrls {

    /**
     * Current base for all buildUrls paths. Its default equals DOMAINS[0]. It must stay declared
     * above the URL fields, because static initializers run in textual order and read HOST's value
     * at that point.
     */
    protected static String HOST = "https://user.gamehub.example";

    /**
     * Base for LOGIN_DATA_URL and LOGIN_URL only. It is not part of DOMAINS rotation and changes
     * only through setPassportDomains.
     */
    public static String PASSPORT_HOST = "https://passport.gameportal.example";

    // 协议列表
    public static final String PROTOCOL_URL = "https://www.gameportal.example/safestatic/protocolList.html";
    // 用戶协议
    public static final String CONTRACT_URL = "https://www.gameportal.example/safestatic/contract.html";
    // 隐私协议
    public static final String PRIVACY_URL = "https://www.gameportal.example/safestatic/privacy.html";
    // 人脸识别协议
    public static final String FACE_CONTRACT_URL = "https://safestatic.games.gamehub.example/facial/facecontract.html";
    // 忘记密码URL
    public static final String PASSWORD_URL = "https://passport.gameportal.example/password/";

    /**
     * Parameter-name constants. They are plain keys not joined with HOST, so host rotation and URL
     * rebuilding never change them.
     */
    public static final String USER_ID_KEY = "user_id";
    public static final String APP_ID_KEY = "app_id";
    public static final String CHANNEL_ID_KEY = "channelId";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String T_KEY = "t";
    public static final String SIGN_KEY = "sign";

    /**
     * volatile, so a channel stored by setPlatform on one thread is seen by readers on other
     * threads. setPlatform ignores null or empty input, which keeps this default in that case.
     */
    public static volatile String PLATFORM = "lhAndroid";

    /**
     * Guards the increment of domainIndex together with the HOST assignment in rotateHost, so two
     * rotations cannot both read the same index.
     */
    private static final Object LOCK = new Object();

    //组合域名
    public static String[] DOMAINS = {
            "https://user.gamehub.example",
            "https://user.gameportal.example",
            "https://sapi.gamehub.example"
    };

    /**
     * Starts at 0, matching HOST's default. The value keeps growing and is reduced modulo
     * DOMAINS.length on each use. For example, with three domains, indexes 1, 2, 3 select
     * DOMAINS[1], DOMAINS[2], DOMAINS[0].
     */
    private static int domainIndex;

    /**
     * Order matters here: setDomains resets the index, rotates to the first configured domain and
     * rebuilds URLs before PayApiPaths gets the same array. Any Throwable, including a missing
     * SDKInfoSyncAPI class, is only logged. Whatever was set before the failure stays, and the
     * rest keep their current values.
     */
    public static void initSyncConfig(Context context) {
        try {
            String[] SDKParamArray = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "evdavanSdk", "coreDomain");
            // The same array object is passed to PayApiPaths on the next call, so both classes
            // receive one shared core-domain list.
            setDomains(SDKParamArray);
            // 共享域名
            PayApiPaths.setDomains(SDKParamArray);

            // Passport domains come from a separate config key, and only the first entry is used.
            setPassportDomains(SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "evdavanSdk", "passportDomain"));

            // UchannelProvider.getChannel is called once for each class. A null or empty channel
            // leaves this class's PLATFORM unchanged.
            setPlatform(UchannelProvider.getChannel());
            PayApiPaths.setPlatform(UchannelProvider.getChannel());
        } catch (Throwable e) {
            LogUtil.warn("CoreSDK", "initSyncInfoConfig error" + e.getMessage());
        }
    }

    /**
     * Null or empty input leaves PASSPORT_HOST and both login URLs unchanged. Otherwise only
     * domains[0] is used and the two passport URLs are rebuilt from it.
     */
    public static void setPassportDomains(String[] domains) {
        if (domains != null && domains.length > 0) {
            PASSPORT_HOST = domains[0];
            buildPassportUrls();
        }
    }

    /**
     * The class monitor serializes resetDomain calls, so each rotation gets its own buildUrls
     * before another resetDomain can rotate again.
     */
    public static synchronized void resetDomain() {
        rotateHost();
        buildUrls();
    }

    /**
     * Changes HOST only. The URL fields keep the old host until buildUrls runs, which is why
     * resetDomain and setDomains both call buildUrls right after this.
     */
    public static void rotateHost() {
        synchronized (LOCK) {
            domainIndex++;
            HOST = DOMAINS[domainIndex % DOMAINS.length];
            LogUtil.debug( "DownloadParams", "HOST = " + HOST + "CurrentDomainIndex " + domainIndex );
        }
    }

    /**
     * Rebuilds only the two passport-based URLs. buildUrls never touches them, so host rotation
     * leaves login URLs on PASSPORT_HOST.
     */
    public static void buildPassportUrls() {
        LOGIN_DATA_URL = PASSPORT_HOST + "/sso/api/getLoginData";
        LOGIN_URL = PASSPORT_HOST + "/sso/api/login";
    }

    /**
     * The index is set to -1 so that the rotateHost increment lands on 0. For example, a new list
     * of two domains makes HOST equal domains[0], and the next resetDomain moves to domains[1].
     * Null or empty input keeps the current list, index and URLs.
     */
    public static void setDomains(String[] domains) {
        if (domains != null && domains.length > 0) {
            DOMAINS = domains;
            domainIndex = -1; // reset index
            rotateHost();
            buildUrls();
        }
    }

    /**
     * Only non-empty values are accepted; the previous platform name survives any other input.
     */
    public static void setPlatform(String platform) {
        if (platform != null && !platform.isEmpty()) {
            PLATFORM = platform;
        }
    }

    /**
     * Must reassign every HOST-based field declared below, with the same path as its initializer.
     * A field left out here would keep the default host after setDomains or resetDomain while all
     * the others move.
     */
    private static void buildUrls() {
        // The path strings here duplicate the static initializers. A path change has to be made in
        // both places, or the URL will differ before and after the first rebuild.
        INIT_CONFIG_URL = HOST + "/m/newApi/initConfig";
        USER_INFO_URL = HOST + "/m/newApi/getUserInfo";
        SDK_VALIDATE_URL = HOST + "/m/newApi/sdkValidate";
        SEND_PHONE_CAPTCHA_URL = HOST + "/m/newApi/sendPhoneCaptcha";
        CHECK_PHONE_CAPTCHA_URL = HOST + "/m/newApi/checkPhoneCaptcha";
        CHECK_EMAIL_CAPTCHA_BIND_URL = HOST + "/m/newApi/checkEmailCaptchaAndBind";
        CHECK_PHONE_CAPTCHA_BIND_URL = HOST + "/m/newApi/checkPhoneCaptchaAndBind";
        ONLINE_DEVICES_URL = HOST + "/m/newApi/getOnLineDevices";
        OFFLINE_DEVICE_URL = HOST + "/m/newApi/offLineOneDevice";
        CHECK_USER_IDENTIFICATION_URL = HOST + "/m/newApi/checkUserIdentification";
        USER_IDENTIFICATION_URL = HOST + "/m/newApi/getUserIdentification";
        SEND_EMAIL_CAPTCHA_URL = HOST + "/m/newApi/sendEmailCaptcha";
        CHANGE_NICKNAME_URL = HOST + "/m/newApi/changeNickName";
        UPLOAD_HEAD_IMG_URL = HOST + "/m/newApi/uploadHeadImg";

        CHECK_PHONE_CAPTCHA_NO_LOGIN_URL = HOST + "/m/newApi/checkPhoneCaptchaWithOutLogin";
        SEND_PHONE_CAPTCHA_NO_LOGIN_URL = HOST + "/m/newApi/sendPhoneCaptchaWithOutLogin";
        UPDATE_PWD_BY_PHONE_URL = HOST + "/m/newApi/updatePwdByPhone";
        UPDATE_PWD_BY_EMAIL_URL = HOST + "/m/newApi/updatePwdByEmail";

        SEND_EMAIL_CAPTCHA_NO_LOGIN_URL = HOST + "/m/newApi/sendEmailCaptchaWithOutLogin";
        CHECK_EMAIL_CAPTCHA_NO_LOGIN_URL = HOST + "/m/newApi/checkEmailCaptchaWithOutLogin";

        CHECK_REGISTER_USERNAME_URL = HOST + "/m/newApi/checkRegisterUsername";
        WHETHER_SET_PASSWORD_URL = HOST + "/m/newApi/query/whetherSetPassword";

        AREA_CODE_LIST_URL = HOST + "/m/newApi/areaCode/list";
        CREATE_NEW_PASSWORD_URL = HOST + "/m/newApi/createNewPassword";
        ALL_MSG_URL = HOST + "/m/newApi/getAllMsg";
        LATEST_MSG_URL = HOST + "/m/newApi/getLatestMsg";
        WEB_VIEW_URL = HOST + "/m/newThird/getWebViewUrl";
        USER_INFO_SHOW_URL = HOST + "/m/friends/showUserInfo";

        PM_LISTS_URL = HOST + "/m/pm/getPmLists";
        HAS_NEW_PM_URL = HOST + "/m/pm/hasNewPm";
        GET_PM_URL = HOST + "/m/pm/getPm";
        LIST_MESSAGES_URL = HOST + "/m/pm/getListMessages";
        START_PM_URL = HOST + "/m/pm/startPm";
        SEND_PM_URL = HOST + "/m/pm/sendPm";
        LIST_MEMBERS_URL = HOST + "/m/pm/getListMembers";
        DELETE_ALL_MSG_URL = HOST + "/m/pm/deleteAllMsg";
        QUIT_PM_LIST_URL = HOST + "/m/pm/quitPmList";
        MODIFY_SUBJECT_URL = HOST + "/m/pm/modifySubject";
        ADD_MEMBER_URL = HOST + "/m/pm/addMember";
        SEND_MEDIA_PM_URL = HOST + "/m/pm/sendMediaPm";
        START_MEDIA_PM_URL = HOST + "/m/pm/startMediaPm";
        PM_MULTI_BYTES_URL = HOST + "/m/pm/getPmMultiBytes1";

        TO_KEFU_URL = HOST + "/m/toKefu";
        CLOSE_ACCOUNT_URL = HOST + "/m/newApi/kefu/closeAccount";

        SDK_CHECK_QR_URL = HOST + "/qr/sdkCheckQR";
        BIND_LOGIN_QR_URL = HOST + "/qrLogin/sdkBindLoginQR";
        GENERATE_QR_URL = HOST + "/qrLogin/generateQR";
        URL_QRCODE_URL = HOST + "/qr/getUrlQrcode";

        GAME_CHECK_PHONE_CAPTCHA_BIND_URL = HOST + "/m/newApi/game/checkPhoneCaptchaAndBind";

        CONTACT_INFO_ADD_URL = HOST + "/m/newApi/add/contactInfo";

        SEND_PHONE_CAPTCHA_FROM_GAME_URL = HOST + "/m/newApi/sendPhoneCaptchaFromGame";
        VALIDATE_PHONE_CAPTCHA_URL = HOST + "/m/newApi/validatePhoneCaptcha";

        CHARGE_QR_CHECK_URL = HOST + "/qrCharge/androidCheckChargeQR";

        OPEN_SDK_VALIDATE_URL = HOST + "/openApi/sdkValidate";
        SECURE_LOGIN_URL = HOST + "/openApi/secureLogin";
        SMS_NEW_LOGIN_URL = HOST + "/openApi/sms/new/login";

        WEIBO_NATIVE_LOGIN_URL = HOST + "/openApi/third/weiboNativeLogin";
        QQ_NATIVE_LOGIN_URL = HOST + "/openApi/third/qqNativeLogin";
        WEIXIN_NATIVE_LOGIN_URL = HOST + "/openApi/third/weixinNativeLogin";
        SMS_FAST_LOGIN_URL = HOST + "/openApi/sms/fast/login";
        PW_NATIVE_LOGIN_URL = HOST + "/openApi/third/pwNativeLogin";
        TAPTAP_LOGIN_URL = HOST + "/openApi/third/taptap/new/login";
        VALIDATE_USER_IDENTIFICATION_URL = HOST + "/openApi/validateUserIdentification";
        FACIAL_INIT_URL = HOST + "/openApi/facial/init";
        FACIAL_CHECK_URL = HOST + "/openApi/facial/check";
        PWD_UPDATE_EMAIL_OPEN_URL = HOST + "/openApi/updatePwdByEmail";

        ACTIVITY_PASSPORT_BIND_URL = HOST + "/m/newThird/activityWmPassport/bind";
        ACTIVITY_PASSPORT_QUERY_URL = HOST + "/m/newThird/activityWmPassport/query";
        ACTIVITY_PASSPORT_UNBIND_URL = HOST + "/m/newThird/activityWmPassport/unbind";

        DEL_CONTACT_INFO_URL = HOST + "/m/newApi/del/contactInfo";
        AUTH_INIT_CONFIG_URL = HOST + "/openApi/auth/initConfig";
        AUTH_MOBILE_ONE_KEY_URL = HOST + "/openApi/auth/mobile/oneKey";
        AUTH_WM_FACIAL_INIT_URL = HOST + "/openApi/auth/identity/wmFacial/init";
        AUTH_WM_FACIAL_CHECK_URL = HOST + "/openApi/auth/identity/wmFacial/check";
        AUTH_T_FACIAL_INIT_URL = HOST + "/openApi/auth/identity/tFacial/init";
        AUTH_T_FACIAL_CHECK_URL = HOST + "/openApi/auth/identity/tFacial/check";
        AUTH_QUERY_RESULT_URL = HOST + "/openApi/auth/queryResult";
        AUTH_GENERATE_QR_URL = HOST + "/openApi/auth/generateQR";
        RESET_PWD_BY_EMAIL_URL = HOST + "/openApi/resetPwdByEmail";
        SET_NEW_PWD_BY_EMAIL_URL = HOST + "/openApi/setNewPwdByEmail";
        SET_NEW_PWD_BY_PHONE_URL = HOST + "/openApi/setNewPwdByPhone";
        SELF_FREEZE_CHECK_URL = HOST + "/openApi/selfFreeze/check";
        SELF_FREEZE_DO_URL = HOST + "/openApi/selfFreeze/do";

        //安全锁
        SECURITY_LOCKS_INFO_URL = HOST + "/securityLock/locksInfo/query";
        SECURITY_AUTH_DEVICE_ADD_URL = HOST + "/securityLock/authDevice/add";

        USER_LOCK_OPERATE_URL = HOST + "/securityLock/userLock/operate";
        SUB_LOCK_OPERATE_URL = HOST + "/securityLock/subLock/operate";
        AUTHORIZATION_CODE_OPERATE_URL = HOST + "/securityLock/authorizationCode/operate";
        AUTH_DEVICE_VALIDATE_URL = HOST + "/securityLock/authDevice/validate";

        ONE_KEY_CODE_INIT_URL = HOST + "/securityLock/oneKeyCode/init";
        ONE_KEY_CODE_QUERY_URL = HOST + "/securityLock/oneKeyCode/query";
        STANDARD_TIME_QUERY_URL = HOST + "/securityLock/standardTime/query";
        SECURITY_UNLOCK_URL = HOST + "/securityLock/unlock";
        ONE_KEY_CODE_REFUSE_URL = HOST + "/securityLock/oneKeyCode/refuse";

        CELLPHONE_REBIND_TIMES_URL = HOST + "/openApi/cellphoneRebind/times";
        CELLPHONE_REBIND_DO_URL = HOST + "/openApi/cellphoneRebind/do";

        SECURE_AUTH_SEND_CAPTCHA_URL = HOST + "/openApi/secureAuth/sendPhoneCaptcha";
        SECURE_AUTH_VALIDATE_CAPTCHA_URL = HOST + "/openApi/secureAuth/validatePhoneCaptcha";

        PRIVACY_AGREE_URL = HOST + "/openApi/userPrivacyAgreement/agree";
        THIRD_ACCOUNT_MERGE_URL = HOST + "/openApi/third/account/merge";

        SEND_CAPTCHA_WITHOUT_LOGIN_URL = HOST + "/openApi/sendPhoneCaptchaWithOutLogin";
        // The last rebuilt field. Any new HOST-based constant added to the class belongs in this
        // list too.
        CASHIER_AD_CALLBACK_URL = HOST + "/m/cashier/adCallback/confirm";
    }

    /**
     * The initializer uses the default HOST when the class loads, and buildUrls overwrites the
     * value after any domain change. This field is public, while the ones directly below are
     * protected.
     */
    public static String INIT_CONFIG_URL = HOST + "/m/newApi/initConfig";

    /**
     * protected, so only this package and subclasses can read it. It still gets rebuilt with the
     * others on every host change.
     */
    protected static String USER_INFO_URL = HOST + "/m/newApi/getUserInfo";
    protected static String SDK_VALIDATE_URL = HOST + "/m/newApi/sdkValidate";

    // 手机验证短信验证码
    protected static String SEND_PHONE_CAPTCHA_URL = HOST + "/m/newApi/sendPhoneCaptcha";
    protected static String CHECK_PHONE_CAPTCHA_URL = HOST + "/m/newApi/checkPhoneCaptcha";
    protected static String CHECK_EMAIL_CAPTCHA_BIND_URL = HOST + "/m/newApi/checkEmailCaptchaAndBind";

    // 验证手机短信验证码并绑定
    protected static String CHECK_PHONE_CAPTCHA_BIND_URL = HOST + "/m/newApi/checkPhoneCaptchaAndBind";

    //游戏内验证手机验证码并绑定
    protected static String GAME_CHECK_PHONE_CAPTCHA_BIND_URL = HOST + "/m/newApi/game/checkPhoneCaptchaAndBind";
    //添加联系信息
    protected static String CONTACT_INFO_ADD_URL = HOST + "/m/newApi/add/contactInfo";

    // 会话管理
    protected static String ONLINE_DEVICES_URL = HOST + "/m/newApi/getOnLineDevices";
    protected static String OFFLINE_DEVICE_URL = HOST + "/m/newApi/offLineOneDevice";

    // 校验是否填写身份信息
    protected static String CHECK_USER_IDENTIFICATION_URL = HOST + "/m/newApi/checkUserIdentification";
    protected static String USER_IDENTIFICATION_URL = HOST + "/m/newApi/getUserIdentification";

    // 邮箱验证
    protected static String SEND_EMAIL_CAPTCHA_URL = HOST + "/m/newApi/sendEmailCaptcha";

    protected static String CHANGE_NICKNAME_URL = HOST + "/m/newApi/changeNickName";

    // 头像
    protected static String UPLOAD_HEAD_IMG_URL = HOST + "/m/newApi/uploadHeadImg";

    // 未登录时校验手机验证码
    protected static String CHECK_PHONE_CAPTCHA_NO_LOGIN_URL = HOST + "/m/newApi/checkPhoneCaptchaWithOutLogin";
    // 未登录时发送短信验证码
    protected static String SEND_PHONE_CAPTCHA_NO_LOGIN_URL = HOST + "/m/newApi/sendPhoneCaptchaWithOutLogin";
    // 手机号找回密码
    protected static String UPDATE_PWD_BY_PHONE_URL = HOST + "/m/newApi/updatePwdByPhone";
    // 邮箱找回密码
    protected static String UPDATE_PWD_BY_EMAIL_URL = HOST + "/m/newApi/updatePwdByEmail";

    protected static String SEND_EMAIL_CAPTCHA_NO_LOGIN_URL = HOST + "/m/newApi/sendEmailCaptchaWithOutLogin";
    protected static String CHECK_EMAIL_CAPTCHA_NO_LOGIN_URL = HOST + "/m/newApi/checkEmailCaptchaWithOutLogin";

    protected static String CHECK_REGISTER_USERNAME_URL = HOST + "/m/newApi/checkRegisterUsername";

    // 是否设置密码
    protected static String WHETHER_SET_PASSWORD_URL = HOST + "/m/newApi/query/whetherSetPassword";

    protected static String AREA_CODE_LIST_URL = HOST + "/m/newApi/areaCode/list";

    protected static String CREATE_NEW_PASSWORD_URL = HOST + "/m/newApi/createNewPassword";

    //消息中心
    protected static String ALL_MSG_URL = HOST + "/m/newApi/getAllMsg";
    protected static String LATEST_MSG_URL = HOST + "/m/newApi/getLatestMsg";

    // 获取 WebView 地址
    protected static String WEB_VIEW_URL = HOST + "/m/newThird/getWebViewUrl";

    //个人资料查看
    protected static String USER_INFO_SHOW_URL = HOST + "/m/friends/showUserInfo";

    //好友站内信相关接口
    protected static String PM_LISTS_URL = HOST + "/m/pm/getPmLists";
    protected static String HAS_NEW_PM_URL = HOST + "/m/pm/hasNewPm";
    protected static String GET_PM_URL = HOST + "/m/pm/getPm";
    protected static String LIST_MESSAGES_URL = HOST + "/m/pm/getListMessages";
    protected static String START_PM_URL = HOST + "/m/pm/startPm";
    protected static String SEND_PM_URL = HOST + "/m/pm/sendPm";
    protected static String LIST_MEMBERS_URL = HOST + "/m/pm/getListMembers";
    protected static String DELETE_ALL_MSG_URL = HOST + "/m/pm/deleteAllMsg";
    protected static String QUIT_PM_LIST_URL = HOST + "/m/pm/quitPmList";
    protected static String MODIFY_SUBJECT_URL = HOST + "/m/pm/modifySubject";
    protected static String ADD_MEMBER_URL = HOST + "/m/pm/addMember";
    protected static String SEND_MEDIA_PM_URL = HOST + "/m/pm/sendMediaPm";
    protected static String START_MEDIA_PM_URL = HOST + "/m/pm/startMediaPm";
    protected static String PM_MULTI_BYTES_URL = HOST + "/m/pm/getPmMultiBytes1";

    protected static String TO_KEFU_URL = HOST + "/m/toKefu";

    //账号注销
    protected static String CLOSE_ACCOUNT_URL = HOST + "/m/newApi/kefu/closeAccount";

    // 扫码登录
    protected static String SDK_CHECK_QR_URL = HOST + "/qr/sdkCheckQR";
    protected static String BIND_LOGIN_QR_URL = HOST + "/qrLogin/sdkBindLoginQR";
    protected static String GENERATE_QR_URL = HOST + "/qrLogin/generateQR";
    protected static String URL_QRCODE_URL = HOST + "/qr/getUrlQrcode";

    /**
     * Public from here on, so code outside the package reads these strings directly and sees the
     * host current at their last rebuild.
     */
    public static String SEND_PHONE_CAPTCHA_FROM_GAME_URL = HOST + "/m/newApi/sendPhoneCaptchaFromGame";
    public static String VALIDATE_PHONE_CAPTCHA_URL = HOST + "/m/newApi/validatePhoneCaptcha";

    /**
     * Built from PASSPORT_HOST, which is declared above, so the default passport host is already
     * set when these initializers run.
     */
    public static String LOGIN_DATA_URL = PASSPORT_HOST + "/sso/api/getLoginData";
    public static String LOGIN_URL = PASSPORT_HOST + "/sso/api/login";

    public static String CHARGE_QR_CHECK_URL = HOST + "/qrCharge/androidCheckChargeQR";

    public static String OPEN_SDK_VALIDATE_URL = HOST + "/openApi/sdkValidate";
    public static String SECURE_LOGIN_URL = HOST + "/openApi/secureLogin";
    public static String SMS_NEW_LOGIN_URL = HOST + "/openApi/sms/new/login";

    public static String WEIBO_NATIVE_LOGIN_URL = HOST + "/openApi/third/weiboNativeLogin";
    public static String QQ_NATIVE_LOGIN_URL = HOST + "/openApi/third/qqNativeLogin";
    public static String WEIXIN_NATIVE_LOGIN_URL = HOST + "/openApi/third/weixinNativeLogin";
    public static String SMS_FAST_LOGIN_URL = HOST + "/openApi/sms/fast/login";
    public static String PW_NATIVE_LOGIN_URL = HOST + "/openApi/third/pwNativeLogin";
    public static String TAPTAP_LOGIN_URL = HOST + "/openApi/third/taptap/new/login";
    public static String VALIDATE_USER_IDENTIFICATION_URL = HOST + "/openApi/validateUserIdentification";
    /**
     * The facial init and check endpoints here are HOST-based, so they follow the core domain
     * rotation like the other openApi paths.
     */
    public static String FACIAL_INIT_URL = HOST + "/openApi/facial/init";
    public static String FACIAL_CHECK_URL = HOST + "/openApi/facial/check";
    public static String PWD_UPDATE_EMAIL_OPEN_URL = HOST + "/openApi/updatePwdByEmail";

    // 第三方渠道绑定通行证
    public static String ACTIVITY_PASSPORT_BIND_URL = HOST + "/m/newThird/activityWmPassport/bind";
    public static String ACTIVITY_PASSPORT_QUERY_URL = HOST + "/m/newThird/activityWmPassport/query";
    public static String ACTIVITY_PASSPORT_UNBIND_URL = HOST + "/m/newThird/activityWmPassport/unbind";
    public static String DEL_CONTACT_INFO_URL = HOST + "/m/newApi/del/contactInfo";
    // 一键登录
    public static String AUTH_INIT_CONFIG_URL = HOST + "/openApi/auth/initConfig";
    public static String AUTH_MOBILE_ONE_KEY_URL = HOST + "/openApi/auth/mobile/oneKey";
    public static String AUTH_WM_FACIAL_INIT_URL = HOST + "/openApi/auth/identity/wmFacial/init";
    public static String AUTH_WM_FACIAL_CHECK_URL = HOST + "/openApi/auth/identity/wmFacial/check";
    public static String AUTH_T_FACIAL_INIT_URL = HOST + "/openApi/auth/identity/tFacial/init";
    public static String AUTH_T_FACIAL_CHECK_URL = HOST + "/openApi/auth/identity/tFacial/check";
    public static String AUTH_QUERY_RESULT_URL = HOST + "/openApi/auth/queryResult";
    public static String AUTH_GENERATE_QR_URL = HOST + "/openApi/auth/generateQR";

    // 邮箱和手机号找回密码
    public static String RESET_PWD_BY_EMAIL_URL = HOST + "/openApi/resetPwdByEmail";
    public static String SET_NEW_PWD_BY_EMAIL_URL = HOST + "/openApi/setNewPwdByEmail";
    public static String SET_NEW_PWD_BY_PHONE_URL = HOST + "/openApi/setNewPwdByPhone";

    public static String SELF_FREEZE_CHECK_URL = HOST + "/openApi/selfFreeze/check";
    public static String SELF_FREEZE_DO_URL = HOST + "/openApi/selfFreeze/do";

    //安全锁
    public static String SECURITY_LOCKS_INFO_URL = HOST + "/securityLock/locksInfo/query";
    /**
     * Like the rest of the security-lock group, this is listed in buildUrls and so follows host
     * rotation.
     */
    public static String SECURITY_AUTH_DEVICE_ADD_URL = HOST + "/securityLock/authDevice/add";
    public static String USER_LOCK_OPERATE_URL = HOST + "/securityLock/userLock/operate";
    public static String SUB_LOCK_OPERATE_URL = HOST + "/securityLock/subLock/operate";
    public static String AUTHORIZATION_CODE_OPERATE_URL = HOST + "/securityLock/authorizationCode/operate";
    public static String AUTH_DEVICE_VALIDATE_URL = HOST + "/securityLock/authDevice/validate";
    public static String ONE_KEY_CODE_INIT_URL = HOST + "/securityLock/oneKeyCode/init";
    public static String ONE_KEY_CODE_QUERY_URL = HOST + "/securityLock/oneKeyCode/query";
    public static String STANDARD_TIME_QUERY_URL = HOST + "/securityLock/standardTime/query";
    public static String SECURITY_UNLOCK_URL = HOST + "/securityLock/unlock";
    public static String ONE_KEY_CODE_REFUSE_URL = HOST + "/securityLock/oneKeyCode/refuse";

    // 手机号换绑
    public static String CELLPHONE_REBIND_TIMES_URL = HOST + "/openApi/cellphoneRebind/times";
    /**
     * Rebuilt together with its pair above, so both rebind calls always target the same host.
     */
    public static String CELLPHONE_REBIND_DO_URL = HOST + "/openApi/cellphoneRebind/do";

    // 敏感操作二次验证接口
    public static String SECURE_AUTH_SEND_CAPTCHA_URL = HOST + "/openApi/secureAuth/sendPhoneCaptcha";
    /**
     * Both secure-auth captcha endpoints move to a new host at the same rebuild, so a captcha sent
     * and then checked in one session uses one host.
     */
    public static String SECURE_AUTH_VALIDATE_CAPTCHA_URL = HOST + "/openApi/secureAuth/validatePhoneCaptcha";

    // 隐私协议同意
    public static String PRIVACY_AGREE_URL = HOST + "/openApi/userPrivacyAgreement/agree";
    // 第三方账号合并
    public static String THIRD_ACCOUNT_MERGE_URL = HOST + "/openApi/third/account/merge";
    // 未登录时发送短信验证码
    public static String SEND_CAPTCHA_WITHOUT_LOGIN_URL = HOST + "/openApi/sendPhoneCaptchaWithOutLogin";

    //收银台广告领奖励
    public static String CASHIER_AD_CALLBACK_URL = HOST + "/m/cashier/adCallback/confirm";
}
