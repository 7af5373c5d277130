/*
 * Supplies event names, parameter keys and small parameter maps for event reports in the login,
 * phone binding, passport linking, face verification and scan flows. Every builder method returns
 * a new HashMap<String, String> holding a user id, an operator name, or a type with an operator,
 * taken from the temporary or current account, a given id, or OneFastLoginHandler. Two mapping
 * methods turn numeric platform codes into report names and log under logTag when a code is not
 * recognised. The only shared state is the set of public non-final type strings, which
 * getPlatformName and getAccountPlatformKey read each time they run.
 */
package com.evdavan.sdk.common;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.login.third.OneFastLoginHandler;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.StringUtils;

import java.util.HashMap;

public class ReportParams {

    /**
     * Tag for the error lines written by getPlatformName and getAccountPlatformKey when they meet
     * an unrecognised platform code.
     */
    private static final String logTag = "DfgaParams";

    /**
     * These type strings are public and not final, so any code can reassign them and change what
     * later reports carry; note tortatixLoginType and tortatixAuthType currently hold the same value.
     */
    public static String tortatixLoginType = "tortatix";
    public static String douyinLoginType = "douyin";
    public static String taptapLoginType = "taptap";
    public static String emailLoginType = "laohuemail";
    public static String tortatixNativeLoginType = "wanmeinative";

    public static String qqAuthType = "qq";
    public static String weiboAuthType = "weibo";
    public static String wechatAuthType = "wechat";
    public static String tortatixAuthType = "tortatix";
    public static String qrcodeAuthType = "qrcode";
    public static String phoneAuthType = "phone";

    public static String qqAuthName = "qq";
    public static String weiboAuthName = "weibo";

    /**
     * String forms of the platform ids; they are public and not final, so other code can reassign
     * them like the type strings above.
     */
    public static String platformIdOne = "1";
    public static String platformIdTwo = "2";
    public static String platformIdThree = "3";


    /**
     * Event name constants. Most values equal their field names, but some differ in case, such as
     * oneClickAuthGetTicketFailed holding "OneClickAuthGetTicketFailed" and callBackFaceSdkFail
     * holding "callBackFaceSDKFail", so match on the value, not the field name.
     */
    public static final String monitorEvdavanLoginCancel = "monitorEvdavanLoginCancel";

    public static final String monitorEvdavanNeedFacial = "monitorEvdavanNeedFacial";
    public static final String monitorEvdavanForceRealName = "monitorEvdavanForceRealName";
    public static final String monitorEvdavanClickDisagreeProtocol = "monitorEvdavanClickDisagreeProtocol";

    public static final String openValidateLinkTortatixPassportView = "openValidateLinkTortatixPassportView";
    public static final String monitorOneClickLoginCancel = "monitorOneClickLoginCancel";
    public static final String monitorBindPhoneBeforeLoginCancel = "monitorBindPhoneBeforeLoginCancel";
    public static final String monitorUpdateCurrentAccount = "monitorUpdateCurrentAccount";
    public static final String disagreeOneClickLoginContract = "disagreeOneClickLoginContract";
    public static final String disagreeLoginViewContract = "disagreeLoginViewContract";
    public static final String validateTortatixPassportFail = "validateTortatixPassportFail";
    public static final String validateTortatixPassportSuccess = "validateTortatixPassportSuccess";
    public static final String clickValidateTortatixPassportButton = "clickValidateTortatixPassportButton";
    public static final String clickLinkTortatixPassportButton = "clickLinkTortatixPassportButton";
    public static final String clickUnlinkTortatixPassportButton = "clickUnlinkTortatixPassportButton";
    public static final String linkTortatixPassportFail = "linkTortatixPassportFail";
    public static final String linkTortatixPassportSuccess = "linkTortatixPassportSuccess";
    public static final String clickLinkPhoneButton = "clickLinkPhoneButton";
    public static final String clickConfirmLinkPhoneButton = "clickConfirmLinkPhoneButton";
    public static final String clickCancelLinkPhoneButton = "clickCancelLinkPhoneButton";
    public static final String openLinkPhoneConfirmationButton = "openLinkPhoneConfirmationButton";
    public static final String realnameAuthBegin = "realnameAuthBegin";
    public static final String realnameAuthSuccess = "realnameAuthSuccess";
    public static final String realnameAuthFail = "realnameAuthFail";
    public static final String clickUnlinkPhoneButton = "clickUnlinkPhoneButton";
    public static final String openLinkPhoneView = "openLinkPhoneView";
    public static final String openLinkTortatixPassportView = "openLinkTortatixPassportView";
    public static final String isTengxunLog = "isTengxunLog";
    public static final String isJuliangLog = "isJuliangLog";
    public static final String payAmount = "payAmount";
    public static final String openNativeTortatixLoginView = "openNativeTortatixLoginView";
    public static final String closeOneClickAuthView = "closeOneClickAuthView";
    public static final String oneClickAuthGetTicketFailed = "OneClickAuthGetTicketFailed";
    public static final String oneClickAuthGetTicketSuccess = "OneClickAuthGetTicketSuccess";
    public static final String adPaySuccess = "adPaySuccess";
    public static final String clickNativeTortatixLoginButton = "clickNativeTortatixLoginButton";
    public static final String disagreeOneClickAuthContract = "disagreeOneClickAuthContract";
    public static final String tencentAce = "tencentAce";
    public static final String oneClickAuthSuccess = "OneClickAuthSuccess";
    public static final String oneClickAuthFailed = "OneClickAuthFailed";
    public static final String clickOneClickAuthButton = "clickOneClickAuthButton";
    public static final String openOneClickAuthView = "openOneClickAuthView";
    public static final String oneClickGetTicketFailed = "OneClickGetTicketFailed";
    public static final String clickNativeTortatixFindPwdButton = "clickNativeTortatixFindPwdButton";
    public static final String oneClickGetTicketSuccess = "OneClickGetTicketSuccess";
    public static final String clickOneClickLoginButton = "clickOneClickLoginButton";
    public static final String openOneClickLoginView = "openOneClickLoginView";
    public static final String oneClickViewAuthFailed = "OneClickViewAuthFailed";
    public static final String oneClickViewAuthSuccess = "OneClickViewAuthSuccess";
    public static final String clickNonOneClickLoginButton = "clickNonOneClickLoginButton";
    public static final String oneClickThirdAuthFailed = "OneClickThirdAuthFailed";
    public static final String oneClickThirdAuthSuccess = "OneClickThirdAuthSuccess";
    public static final String clickNativeTortatixViewLoginButton = "clickNativeTortatixViewLoginButton";
    public static final String newMediaDistributorLogin = "newMediaDistributorLogin";
    public static final String mediaDistributorActivate = "mediaDistributorActivate";

    public static final String getAuthConfigBegin = "getAuthConfigBegin";
    public static final String getAuthConfigFail = "getAuthConfigFail";
    public static final String getAuthConfigSuccess = "getAuthConfigSuccess";

    public static final String thirdAccountMergeFail = "thirdAccountMergeFail";
    public static final String thirdAccountMergeSuccess = "thirdAccountMergeSuccess";
    public static final String clickThirdAccountBindPhoneConfirm = "clickThirdAccountBindPhoneConfirm";
    public static final String thirdAccountBindPhoneSendCode = "thirdAccountBindPhoneSendCode";
    public static final String openThirdAccountBindPhoneView = "openThirdAccountBindPhoneView";

    public static final String callBackFaceSdkFail = "callBackFaceSDKFail";
    public static final String callBackFaceSdkSuccess = "callBackFaceSDKSuccess";
    public static final String oneClickUnlock = "oneClickUnlock";
    public static final String clickAgainFaceSdk = "clickAgainFaceSDK";
    public static final String refreshLongTermCode = "refreshLongTermCode";
    public static final String getShortTermCode = "getShortTermCode";
    public static final String openFaceView = "openFaceView";
    public static final String evdavanFaceSdkSuccess = "evdavanFaceSDKSuccess";
    public static final String evdavanFaceSdkFail = "evdavanFaceSDKFail";

    public static final String initFaceSdkBegin = "initFaceSDKBegin";
    public static final String initFaceSdkSuccess = "initFaceSDKSuccess";
    public static final String initFaceSdkFail = "initFaceSDKFail";

    public static final String initTencentFaceSdkBegin = "initTencentFaceSDKBegin";
    public static final String initTencentFaceSdkSuccess = "initTencentFaceSDKSuccess";
    public static final String initTencentFaceSdkFail = "initTencentFaceSDKFail";
    public static final String callBackTencentFaceSdkSuccess = "callBackTencentFaceSDKSuccess";
    public static final String callBackTencentFaceSdkFail = "callBackTencentFaceSDKFail";
    public static final String callBackTencentFaceSdkCancel = "callBackTencentFaceSDKCancel";

    /**
     * Keys for the parameter maps. Only keyUid, keyOperator and keyType are used by the builders
     * in this class, and keyTortatixUid holds "wanmeiuid", which differs from its field name.
     */
    public static final String keyResult = "result";
    public static final String keyFailReason = "failreason";
    public static final String keyType = "type";
    public static final String keyThirdType = "thirdType";
    public static final String keyTortatixUid = "wanmeiuid";
    public static final String keySource = "source";
    public static final String keyAuthType = "authType";
    public static final String keyAuthTypeDes = "authTypeDes";
    public static final String keyError = "error";
    public static final String keyDistributorId = "distributorId";
    public static final String keyErrorCode = "errorCode";
    public static final String keyMsg= "msg";
    public static final String keyOperator = "operator";
    public static final String keyUid = "uid";

    public static final String identityAuthBegin = "identityAuthBegin";
    public static final String identityAuthSuccess = "identityAuthSuccess";
    public static final String identityAuthFail = "identityAuthFail";

    public static final String mobileAuthBegin = "mobileAuthBegin";
    public static final String mobileAuthSuccess = "mobileAuthSuccess";
    public static final String mobileAuthFail = "mobileAuthFail";

    /**
     * Fixed message texts, kept apart from the event names above.
     */
    public static final String userCancelMessage = "user cancel";
    public static final String authDeniedMessage = "auth denied";
    public static final String loginCancelledMessage = "login cancelled";

    public static final String showFaceAlert = "showFaceAlert";
    public static final String clickAgreeFaceAlert = "clickAgreeFaceAlert";
    public static final String clickDisAgreeFaceAlert = "clickDisAgreeFaceAlert";
    public static final String requestFacePermissionStart = "requestFacePermissionStart";
    public static final String requestFacePermissionSuccess = "requestFacePermissionSuccess";

    public static final String checkSafeLockState = "checkSafeLockState";
    public static final String checkSafeLockTrustedDevices = "checkSafeLockTrustedDevices";
    public static final String setSafeLockState = "setSafeLockState";
    public static final String setSafeLockTrustedDevices = "setSafeLockTrustedDevices";

    public static final String oneClickUnlockRefuse = "oneClickUnlockRefuse";
    public static final String clickDeleteAccountButton = "clickDeleteAccountButton";

    public static final String monitorOneClickLoginStart = "monitorOneClickLoginStart";
    public static final String monitorOneClickLoginInitSuccess = "monitorOneClickLoginInitSuccess";
    public static final String monitorOneClickLoginInitFail = "monitorOneClickLoginInitFail";
    public static final String monitorOneClickLoginClickOtherLogin = "monitorOneClickLoginClickOtherLogin";
    public static final String monitorOpenOneClickLoginFail = "monitorOpenOneClickLoginFail";
    public static final String monitorOneClickLoginFail = "monitorOneClickLoginFail";
    public static final String monitorOneClickLoginSuccess = "monitorOneClickLoginSuccess";

    public static final String monitorEvdavanAgeLimitGoto = "monitorEvdavanAgeLimitGoto";
    public static final String monitorEvdavanAgeLimit = "monitorEvdavanAgeLimit";
    public static final String monitorEvdavanAgeLimitCancel = "monitorEvdavanAgeLimitCancel";

    /**
     * Groups the scan-login events together with two int statuses, 0 for idle and 1 for active.
     */
    public static class ScanEvents{
        public static final String openScanViewOnMobileClient = "openScanViewOnMobileClient";
        public static final String clickRescanButtonOnMobileClient = "clickRescanButtonOnMobileClient";
        public static final String scanSuccessOnMobileClient = "scanSuccessOnMobileClient";
        public static final String scanFailOnMobileClient = "scanFailOnMobileClient";
        public static final String clickScanLoginConfirmButton = "clickScanLoginConfirmButton";
        public static final String scanLoginConfirmSuccess = "scanLoginConfirmSuccess";
        public static final String scanLoginConfirmFail = "scanLoginConfirmFail";
        public static final int scanStatusIdle = 0;
        public static final int scanStatusActive = 1;
    }

    /**
     * Converts a numeric platform to its auth type name: 1 gives "qq", 2 "weibo", 3 "tortatix". Any
     * other value is logged and returns null, so callers must handle null.
     */
    public static String getPlatformName(int platform) {
        // Each matching case returns at once, so control reaches the log line and the null return
        // only for codes other than 1, 2 and 3. For example, 13 is logged and gives null.
        switch (platform) {
            case 1:
                return qqAuthType;
            case 2:
                return weiboAuthType;
            case 3:
                return tortatixAuthType;
        }
        LogUtil.error(logTag, "platformStr ERROR is " + platform);
        return null;
    }

    // Maps the account's platform code to the key used in reports.
    public static String getAccountPlatformKey(Account account) {
        if (account != null) {
            // Unlike getPlatformName, this switch also covers codes 0, 13 and 19, and for 1 to 3
            // it returns ResourceHelper keys instead of the auth type strings.
            switch (account.getPlatform()) {
                case 1:
                    return ResourceHelper.qqPlatform;
                case 2:
                    return ResourceHelper.weiboPlatform;
                case 3:
                    return ResourceHelper.tortatixPlatform;
                // Code 0 is split by phone number. An account with phone "13800000000" reports the
                // phone platform, and one with a null or empty phone reports the email platform.
                case 0:
                    if (!StringUtils.isEmptyOrNull(account.getPhone())) {
                        return ResourceHelper.phonePlatform;
                    } else {
                        return ResourceHelper.evdavanEmailPlatform;
                    }
                case 13:
                    return ResourceHelper.wechatPlatform;
                // Returns a field of this class rather than a ResourceHelper key, so a
                // reassignment of taptapLoginType changes what this case reports.
                case 19:
                    return taptapLoginType;
                // An unknown code such as 7 is logged and falls back to
                // CommonUtils.defaultPlatformKey, so a non-null account gets that key; null is
                // returned only when the account itself is null.
                default:
                    LogUtil.error(logTag, "platform unknown is " + account.getPlatform());
                    return CommonUtils.defaultPlatformKey;
            }
        }
        return null;
    }

    /**
     * Single entry: keyOperator mapped to the operator name that OneFastLoginHandler reports for
     * this context.
     */
    public static HashMap<String, String> buildOperatorParams(Context context) {
        HashMap<String, String> ret = new HashMap<>();
        ret.put(keyOperator, OneFastLoginHandler.getOperatorName(context));
        return ret;
    }

    /**
     * Puts the uid key with an empty value, so the report still has the field when no user is
     * known.
     */
    public static HashMap<String, String> buildEmptyUidParams() {
        HashMap<String, String> ret = new HashMap<>();
        ret.put(keyUid, "");
        return ret;
    }

    /**
     * The id becomes text by string concatenation, so an id of 12345 gives "12345"; a null account
     * leaves the value "" instead of omitting the key.
     */
    public static HashMap<String, String> buildAccountUidParams(Account account) {
        HashMap<String, String> ret = new HashMap<>();
        String uid = "";
        if (account != null) {
            uid = account.getUserId() + "";
        }
        ret.put(keyUid, uid);
        return ret;
    }

    /**
     * Both a null context and the absence of a current account give uid "". The current account is
     * fetched once for the null test and again to read its id.
     */
    public static HashMap<String, String> buildContextUidParams(Context context) {
        HashMap<String, String> ret = new HashMap<>();
        if (context != null) {
            if (CorePlatform.getInstance().getCurrentAccount(context) != null) {
                String uid = CorePlatform.getInstance().getCurrentAccount(context).getUserId() + "";
                ret.put(keyUid, uid);
            } else {
                ret.put(keyUid, "");
            }
        } else {
            ret.put(keyUid, "");
        }
        return ret;
    }

    /**
     * String.valueOf does no range checking, so 0 or a negative id is reported as given, for
     * example "0".
     */
    public static HashMap<String, String> buildLongUidParams(long uid) {
        HashMap<String, String> ret = new HashMap<>();
        ret.put(keyUid, String.valueOf(uid));
        return ret;
    }

    /**
     * Only gwType 101 fills the map, with the literal type value and the operator name. Any other
     * value returns an empty map, so the report then has neither key.
     */
    public static HashMap<String, String> buildTypeOperatorParams(Context context, int gwType) {
        HashMap<String, String> ret = new HashMap<>();
        if (gwType == 101) {
            ret.put(keyType, "移动");
            ret.put(keyOperator, OneFastLoginHandler.getOperatorName(context));
        }
        return ret;
    }

    /**
     * Returns a fresh mutable map on each call, so a caller can add entries without affecting
     * other reports.
     */
    public static HashMap<String, String> newEmptyParams() {
        return new HashMap<>();
    }

    /**
     * The temporary account from LoginManager2 takes priority over the current account. When
     * neither exists the map stays empty, with no uid key, unlike the other uid builders, which
     * put "".
     */
    public static HashMap<String, String> buildFallbackUidParams(Context context) {
        HashMap<String, String> ret = new HashMap<>();
        AccountTemp accountTemp = LoginManager2.getInstance().getAccountTemp();
        // The early return keeps the current account from overwriting the temporary account's id.
        if (accountTemp != null) {
            ret.put(keyUid, String.valueOf(accountTemp.getUserId()));
            return ret;
        }

        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            ret.put(keyUid, String.valueOf(account.getUserId()));
        }
        return ret;
    }
}
