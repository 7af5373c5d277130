/*
 * Builds and sends the SDK's login, account, security-lock, QR-auth and face-verification requests
 * to the endpoints in ApiUrls. Each public method fills a new string map of form fields and hands
 * it, with a Gson TypeToken, to an inherited post helper or to uploadFile, and returns the
 * BaseResult2 it gets back. addCommonParams supplies the app, device and channel fields, a
 * timestamp and a sign; uploadFile calls it itself before a multipart upload. Sensitive values
 * such as phone numbers, captchas, passwords and identity data are encrypted with the last 16
 * characters of the app id from CorePlatform and Base64-encoded before they go into the map.
 * Account-bound calls get userId and token from accountParams, from inline puts, or pass the
 * Account to postWithAccount.
 */
package com.evdavan.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AdCallbackConfirmResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.bean.FacialInitInfo;
import com.evdavan.sdk.bean.FacialTicketInfo;
import com.evdavan.sdk.bean.FacialTicketResponse;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.bean.QrCodeInfo;
import com.evdavan.sdk.bean.RebindTimesInfo;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;
import com.evdavan.sdk.bean.UserAuthResponse;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.log.LogParams;
import com.evdavan.sdk.log.LogParamsProvider;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.Base64Encoder;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The class keeps no fields of its own besides the log tag; it uses the inherited context and
 * httpClient, and every public method builds a fresh map, so no parameters are shared between
 * calls.
 */
public class OpenApiDownloader extends EvdavanApiClient {

    /**
     * Tag passed to LogUtil for the short-key warning in encryptField and the debug lines in
     * uploadFile and rebindCellphone.
     */
    private static final String logTag = "OpenApiDownloader";

    public OpenApiDownloader(Context context) {
        super(context);
    }

    /**
     * Starts a new map holding only userId, as decimal text, and token; callers then add their
     * endpoint fields to the same map. A null account throws NullPointerException here.
     */
    private Map<String, String> accountParams(Account account){
        Map<String, String> params = new HashMap<>(10);
        params.put("userId", String.valueOf(account.getUserId()));
        params.put("token", account.getToken());
        return params;
    }

    /**
     * Adds the fields sent with every request; uploadFile calls it before uploading. None of the
     * keys set here are used by the endpoint methods in this class, so put never overwrites a
     * caller's field.
     */
    @Override
    protected void addCommonParams(final Map<String, String> params) {
        // appId comes from getSessionId and channelId from getSessionType; getAppId is not used
        // here and only serves as key material in the encrypting methods.
        params.put("appId", Integer.toString(CorePlatform.getInstance().getSessionId(context)));
        params.put("deviceId", DeviceUtil.getDeviceId(context));
        params.put("channelId", Integer.toString(CorePlatform.getInstance().getSessionType(context)));
        // Millisecond timestamp read fresh on each call, so two requests built a moment apart
        // carry different t values and hence different input to signParams.
        params.put("t", Long.toString(System.currentTimeMillis()));
        params.put("version", String.valueOf(DeviceUtil.getAppVersionCode(context)));

        // The device block is optional: with no LogParams, none of the seven keys from mac to idfa
        // are added and the request goes out without them.
        LogParams logParams = LogParamsProvider.getInstance(context).getLogParams();
        if (logParams != null) {
            // A null or empty model or system becomes "unknown"; the same model value is then sent
            // under both deviceType and deviceModel.
            String deviceModel = StringUtils.isEmptyOrNull(logParams.getDeviceModel()) ? "unknown" : logParams.getDeviceModel();
            String deviceSystem = StringUtils.isEmptyOrNull(logParams.getDeviceSystem()) ? "unknown" : logParams.getDeviceSystem();
            params.put("mac", logParams.getMac());
            params.put("adm", logParams.getAppId());
            params.put("deviceSys", deviceSystem);
            params.put("deviceType", deviceModel);
            params.put("deviceModel", deviceModel);
            params.put("deviceName", DeviceUtil.getDeviceName(context));
            params.put("idfa", logParams.getMiitOaid());
        }

        params.put("bid", context.getPackageName());
        // The SDK version string is fixed here and is separate from the host app's version code
        // sent as version.
        params.put("sdkVersion", "4.350.0");
        params.put("uchannel", ApiUrls.PLATFORM);
        // sign is put last so that the map handed to signParams already holds every common field
        // and every endpoint field; putting it earlier would leave later keys out of the map
        // signParams sees.
        params.put("sign", signParams(params, true));
    }

    /**
     * The int argument is sent under the key type as decimal text, for example 7200 becomes
     * "7200"; the access token is sent as given.
     */
    public BaseResult2<Account> loginByAccessToken(String accessToken, int expiredTime) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("type", Integer.toString(expiredTime));
        return postAnonymous(ApiUrls.SMS_FAST_LOGIN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * userId and token go into the local map first, but if the app id is empty or shorter than 16
     * characters an IllegalArgumentException is thrown and no request is sent.
     */
    public BaseResult2<Void> freezeAccount(Account account, String cellPhone, String code,
                                           int freezeDays) {
        Map<String, String> params = new HashMap<>(10);
        params.put("userId", String.valueOf(account.getUserId()));
        params.put("token", account.getToken());
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        // Key is the last 16 characters of the app id: for a 24-character id, substring(8, 24)
        // takes indices 8 through 23. The same key encrypts phone and captcha, and each byte
        // result is Base64-encoded into form text.
        String secret = appKey.substring(appKey.length() - 16, appKey.length());
        byte[] cellPhoneEncrypted2 = Base64Encoder.encrypt(cellPhone, secret);
        byte[] codeEncrypted = Base64Encoder.encrypt(code, secret);
        String cellPhoneBase64 = Base64Encoder.encode(cellPhoneEncrypted2);
        String codeBase64 = Base64Encoder.encode(codeEncrypted);
        params.put("cellphone", cellPhoneBase64);
        params.put("captcha", codeBase64);
        // The freeze period is sent unencrypted as decimal text.
        params.put("freezeDays", String.valueOf(freezeDays));

        return postAnonymous(ApiUrls.SELF_FREEZE_DO_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * Sends an empty map; the account is handed to postWithAccount, so this method adds no fields
     * of its own.
     */
    public BaseResult2<QrCodeInfo> getBindInfo(Account account) {
        Map<String, String> params = new HashMap<>(10);
        return postWithAccount(ApiUrls.AUTH_GENERATE_QR_URL, account, params, new TypeToken<BaseResult2<QrCodeInfo>>() {
        });
    }

    /**
     * Its FacialInitInfo result supplies the orderNo that confirmOrder reads.
     */
    public BaseResult2<FacialInitInfo> getUserInfo(Account account) {
        Map<String, String> params = new HashMap<>(10);
        return postWithAccount(ApiUrls.AUTH_T_FACIAL_INIT_URL, account, params, new TypeToken<BaseResult2<FacialInitInfo>>() {
        });
    }

    public BaseResult2<FacialTicketResponse> getAuthInfo(Account account) {
        Map<String, String> params = new HashMap<>(10);
        return postWithAccount(ApiUrls.AUTH_WM_FACIAL_INIT_URL, account, params, new TypeToken<BaseResult2<FacialTicketResponse>>() {
        });
    }

    /**
     * Takes userId and token as strings rather than an Account. osType is added only when the
     * stored QR-code account platform is non-zero; with 0 the key is left out rather than sent as
     * "0".
     */
    public BaseResult2<PrivacyAccount> fetchDeviceStatus(String userId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        int qrCodeAccountPlatform = AppPreferences.getInstance().getQrCodeAccountPlatform(context);
        if (qrCodeAccountPlatform != 0){
            params.put("osType", Integer.toString(qrCodeAccountPlatform));
        }
        return postAnonymous(ApiUrls.OPEN_SDK_VALIDATE_URL, params, new TypeToken<BaseResult2<PrivacyAccount>>() {
        });
    }

    /**
     * Throws before any request when the app id is shorter than 16 characters; both name and
     * password are encrypted and Base64-encoded. It is the only method here that posts through
     * postRobotAccountless.
     */
    public BaseResult2<Account> loginWithPassword(String name, String password) {
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String privateKey = appKey.substring(appKey.length() - 16, appKey.length());
        byte[] nameEncrypted = Base64Encoder.encrypt(name, privateKey);
        byte[] pwdEncrypted = Base64Encoder.encrypt(password, privateKey);
        String username = Base64Encoder.encode(nameEncrypted);
        String pwd = Base64Encoder.encode(pwdEncrypted);
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", pwd);
        return postRobotAccountless(ApiUrls.SECURE_LOGIN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * accessToken and expireTime are sent as given, unencrypted; refreshAccessToken sends the same
     * two keys to a different endpoint.
     */
    public BaseResult2<Account> exchangeAccessToken(String accessToken, String accessExpiredTime) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("expireTime", accessExpiredTime);
        return postAnonymous(ApiUrls.WEIBO_NATIVE_LOGIN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * kid and macKey are sent as given, with no encryption step.
     */
    public BaseResult2<Account> loginByMacKey(String kid, String macKey) {
        Map<String, String> params = new HashMap<>();
        params.put("kid", kid);
        params.put("macKey", macKey);
        return postAnonymous(ApiUrls.TAPTAP_LOGIN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * Unlike resetEmailPassword, email and new password are sent here as given, without the
     * app-id-derived encryption.
     */
    public BaseResult2<Account> resetPasswordByEmail2(String email, String pwd) {
        Map<String, String> params = new HashMap<>(10);
        params.put("email", email);
        params.put("newPwd", pwd);
        return postAnonymous(ApiUrls.RESET_PWD_BY_EMAIL_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * Builds on accountParams, adds gameId as decimal text and goes through postGuest, as
     * reportRoleInfo, getSecurityLock, getRebindTimes and getOneKeyCode also do.
     */
    public BaseResult2<StandardTimeInfo> getStandardTime(Account account, long gameId) {
        Map<String, String> params = this.accountParams(account);
        params.put("gameId", String.valueOf(gameId));

        return postGuest(ApiUrls.STANDARD_TIME_QUERY_URL, params, new TypeToken<BaseResult2<StandardTimeInfo>>() {
        });
    }

    /**
     * roleName and serverName are sent unencrypted next to userId and token.
     */
    public BaseResult2<Void> reportRoleInfo(Account account, String roleName, String serverName) {
        Map<String, String> params = this.accountParams(account);
        params.put("roleName", roleName);
        params.put("serverName", serverName);

        return postGuest(ApiUrls.ONE_KEY_CODE_INIT_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * Same guard and 16-character key as freezeAccount; substring(length - 16) gives the same
     * result as the two-argument form used there. Identity fields stay plain, while captcha and
     * newPwd are encrypted.
     */
    public BaseResult2<Account> resetPasswordByCaptcha(Account account, String code,
                                                       String pwd) {
        Map<String, String> params = new HashMap<>(10);
        params.put("userId", String.valueOf(account.getUserId()));
        params.put("token", account.getToken());
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String privateKey = appKey.substring(appKey.length() - 16);
        byte[] codeEncrypted = Base64Encoder.encrypt(code, privateKey);
        byte[] pwdEncrypted = Base64Encoder.encrypt(pwd, privateKey);
        String codeBase64 = Base64Encoder.encode(codeEncrypted);
        String pwdBase64 = Base64Encoder.encode(pwdEncrypted);
        params.put("captcha", codeBase64);
        params.put("newPwd", pwdBase64);
        return postAnonymous(ApiUrls.SET_NEW_PWD_BY_PHONE_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    public BaseResult2<Account> refreshAccessToken(String accessToken, String accessExpiredTime) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("expireTime", accessExpiredTime);
        return postAnonymous(ApiUrls.QQ_NATIVE_LOGIN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * Uses encryptField rather than the inline guard, so when the app id is shorter than 16
     * characters the ID number and name are sent as given after a logged warning instead of
     * throwing. userId, ticket and areaCodeId are sent plain.
     */
    public BaseResult2<Account> verifyRealName(String userId, String ticket, String idCard, String name, String areaCodeId) {
        Map<String, String> params = new HashMap<>(10);
        params.put("userId", userId);
        params.put("ticket", ticket);
        String encryptIdCard = encryptField(idCard);
        params.put("idNumber", encryptIdCard);
        String encryptName = encryptField(name);
        params.put("realName", encryptName);
        params.put("areaCodeId", areaCodeId);
        return postAnonymous(ApiUrls.VALIDATE_USER_IDENTIFICATION_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * No endpoint fields; the request carries only what the post helper adds.
     */
    public BaseResult2<UserAuthResponse> getConfigList() {
        Map<String, String> params = new HashMap<>(10);
        return postAnonymous(ApiUrls.AUTH_INIT_CONFIG_URL, params, new TypeToken<BaseResult2<UserAuthResponse>>() {
        });
    }

    /**
     * Map sized for the single orderId field; identity comes through postWithAccount.
     */
    public BaseResult2<AdCallbackConfirmResult> confirmAdCallback(Account account, String orderId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("orderId", orderId);
        return postWithAccount(ApiUrls.CASHIER_AD_CALLBACK_URL, account, params, new TypeToken<BaseResult2<AdCallbackConfirmResult>>() {
        });
    }

    /**
     * The code is sent as given under weixinCode.
     */
    public BaseResult2<Account> loginByWeixin(String code) {
        Map<String, String> params = new HashMap<>(10);
        params.put("weixinCode", code);
        return postAnonymous(ApiUrls.WEIXIN_NATIVE_LOGIN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    public BaseResult2<SecurityLockInfo> getSecurityLock(Account account, long gameId) {
        Map<String, String> params = this.accountParams(account);
        params.put("gameId", String.valueOf(gameId));

        return postGuest(ApiUrls.SECURITY_LOCKS_INFO_URL, params, new TypeToken<BaseResult2<SecurityLockInfo>>() {
        });
    }

    /**
     * Sends only userId and token from accountParams.
     */
    public BaseResult2<RebindTimesInfo> getRebindTimes(Account account) {
        Map<String, String> params = this.accountParams(account);

        return postGuest(ApiUrls.CELLPHONE_REBIND_TIMES_URL, params, new TypeToken<BaseResult2<RebindTimesInfo>>() {
        });
    }

    /**
     * qrValue is optional: null leaves the key out, while an empty string is still sent because
     * only null is checked.
     */
    public BaseResult2<UserAuthResult> confirmQrAuth(Account account, String qrValue) {
        Map<String, String> params = new HashMap<>(10);
        if (qrValue != null) {
            params.put("qrValue", qrValue);
        }
        return postWithAccount(ApiUrls.AUTH_QUERY_RESULT_URL, account, params, new TypeToken<BaseResult2<UserAuthResult>>() {
        });
    }

    /**
     * unlockClient is always "2" here. Throws before sending when the app id is too short; only
     * unlockCode is encrypted, gameId stays plain.
     */
    public BaseResult2<Void> unlockDevice(Account account, long gameId, String unlockCode) {
        Map<String, String> params = accountParams(account);
        params.put("unlockClient", "2");
        params.put("gameId", String.valueOf(gameId));
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String privateKey = appKey.substring(appKey.length() - 16);
        byte[] codeEncrypted = Base64Encoder.encrypt(unlockCode, privateKey);
        String codeBase64 = Base64Encoder.encode(codeEncrypted);
        params.put("unlockCode", codeBase64);
        return postAnonymous(ApiUrls.ONE_KEY_CODE_REFUSE_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    public BaseResult2<OneKeyCodeInfo> getOneKeyCode(Account account, long gameId) {
        Map<String, String> params = accountParams(account);
        params.put("gameId", String.valueOf(gameId));

        return postGuest(ApiUrls.ONE_KEY_CODE_QUERY_URL, params, new TypeToken<BaseResult2<OneKeyCodeInfo>>() {
        });
    }

    /**
     * Encrypts the value with the last 16 characters of the app key;
     * returns it unchanged when the app key is too short.
     */
    protected String encryptField(String field) {
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            LogUtil.warn(logTag, "appKey is null or length < 16");
            // A null field is returned as null in this branch, so callers that put the result get
            // a null map value rather than an exception.
            return field;
        }
        // The app id is read again on each call, so every encrypted field uses the app id current
        // at that moment.
        String privateKey = appKey.substring(appKey.length() - 16);
        byte[] nameEncrypted = Base64Encoder.encrypt(field, privateKey);
        String result = Base64Encoder.encode(nameEncrypted);
        return result;
    }

    /**
     * Sends only userId and token; no captcha or other field is required.
     */
    public BaseResult2<Void> deactivateAccount(Account account) {
        Map<String, String> params = new HashMap<>(10);
        params.put("userId", String.valueOf(account.getUserId()));
        params.put("token", account.getToken());
        return postAnonymous(ApiUrls.SELF_FREEZE_CHECK_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * upload file
     */
    private <T> BaseResult2<T> uploadFile(String url, Map<String, String> params, String uploadName, byte[] value, String fileName,
                                          TypeToken<BaseResult2<T>> typeToken) {
        // Default returned when the response is empty or cannot be parsed, so callers receive a
        // BaseResult2 from the no-arg constructor rather than null.
        BaseResult2<T> result = new BaseResult2<>();
        // This path adds the common fields itself; the file bytes go to upload separately and are
        // not in the map passed to signParams.
        addCommonParams(params);
        String responseString = httpClient.upload(url, params, uploadName, value, fileName);
        if (TextUtils.isEmpty(responseString)) {
            return result;
        }
        try {
            // Any parse exception is caught and logged at debug level, leaving result at its
            // default.
            result = JsonHelper.fromJsonWithToken(responseString, typeToken);
        } catch (Exception e) {
            LogUtil.debug(logTag, "getUploadFileResult " + e.getMessage());
        }
        return result;
    }


    /**
     * Captcha and new phone go through encryptField, so they fall back to plain text instead of
     * throwing when the app id is short; areaCodeId is put as given, even if null.
     */
    public BaseResult2<CellphoneDisplay> rebindCellphone(Account account, String bindCaptcha, String newCellphone, String areaCodeId) {
        LogUtil.debug(logTag, "cellphoneRebindTimesDo newCellphone:" + newCellphone + ",areaCodeId:" + areaCodeId);
        Map<String, String> params = this.accountParams(account);

        String captchaEncrypt = encryptField(bindCaptcha);
        params.put("captcha", captchaEncrypt);

        String cellphoneEncrypt = encryptField(newCellphone);
        params.put("newCellphone", cellphoneEncrypt);

        params.put("areaCodeId", areaCodeId);

        return postAnonymous(ApiUrls.CELLPHONE_REBIND_DO_URL, params, new TypeToken<BaseResult2<CellphoneDisplay>>() {
        });
    }

    /**
     * userId arrives as a long and is sent as decimal text together with the ticket.
     */
    public BaseResult2<Void> verifyTicket(long userId, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("ticket", ticket);
        return postAnonymous(ApiUrls.SECURE_AUTH_SEND_CAPTCHA_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * areaCodeId is added only when non-null and non-empty. The app-id check throws before
     * encryption; type carries the int login type as text.
     */
    public BaseResult2<Account> loginByCellphone(String cellphone, String areaCodeId, String captcha, int cellphoneLoginType) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmptyOrNull(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String privateKey = appKey.substring(appKey.length() - 16);
        byte[] nameEncrypted = Base64Encoder.encrypt(cellphone, privateKey);
        byte[] pwdEncrypted = Base64Encoder.encrypt(captcha, privateKey);
        String cellphoneBase64 = Base64Encoder.encode(nameEncrypted);
        String captchBase64 = Base64Encoder.encode(pwdEncrypted);
        params.put("cellphone", cellphoneBase64);
        params.put("captcha", captchBase64);
        params.put("type", String.valueOf(cellphoneLoginType));
        return postAnonymous(ApiUrls.SMS_NEW_LOGIN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * All four personal fields go through encryptField, so a short app id sends them plain; the
     * ticket and area code are never encrypted.
     */
    public BaseResult2<Account> bindThirdAccount(String ticket, String realName, String cert,
                                                 String area_code_id, String cellphone, String captcha) {
        Map<String, String> params = new HashMap<>(10);
        params.put("thirdLoginTicket", ticket);
        params.put("realName", encryptField(realName));
        params.put("idNumber", encryptField(cert));
        params.put("areaCodeId", area_code_id);
        params.put("cellphone", encryptField(cellphone));
        params.put("captcha", encryptField(captcha));
        return postAnonymous(ApiUrls.THIRD_ACCOUNT_MERGE_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * Returns a raw BaseResult2 parsed with an Object type token, so callers get no typed data.
     * type is always present; areaCodeId is left out when null or empty.
     */
    public BaseResult2 sendCaptcha(String areaCode, String cellphone, int type) {
        Map<String, String> params = new HashMap<>(10);
        params.put("type", String.valueOf(type));
        if (!StringUtils.isEmptyOrNull(areaCode)) {
            params.put("areaCodeId", areaCode);
        }
        params.put("cellphone", encryptField(cellphone));
        return postAnonymous(ApiUrls.SEND_CAPTCHA_WITHOUT_LOGIN_URL, params, new TypeToken<BaseResult2<Object>>() {
        });
    }

    /**
     * thirdId is sent as decimal text, code as given.
     */
    public BaseResult2<Account> loginByThirdParty(String code, long thirdId) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("thirdId", String.valueOf(thirdId));
        return postAnonymous(ApiUrls.PW_NATIVE_LOGIN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * Uses postGuest with a userId and ticket rather than an Account.
     */
    public BaseResult2<FacialTicketInfo> queryTicketStatus(long userId, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("ticket", ticket);
        return postGuest(ApiUrls.FACIAL_INIT_URL, params, new TypeToken<BaseResult2<FacialTicketInfo>>() {
        });
    }

    /**
     * Multipart upload: the bytes go as the part named by filePart, and the facial token doubles
     * as the upload file name as well as the facialToken field.
     */
    public BaseResult2<Account> verifyFacial(long userId, String ticket, String authTicket,
                                             String token, String filePart, byte[] value) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("ticket", ticket);
        params.put("facialTicket", authTicket);
        params.put("facialToken", token);
        return uploadFile(ApiUrls.FACIAL_CHECK_URL, params, filePart, value, token, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * accessToken and authMethod are always put, possibly as null values; processId and qrValue
     * are left out when null.
     */
    public BaseResult2<Void> authorizeQr(Account account, String accessToken, String processId, String authMethod, String qrValue) {
        Map<String, String> params = new HashMap<>(10);
        params.put("accessToken", accessToken);
        if (processId != null) {
            params.put("processId", processId);
        }
        if (qrValue != null) {
            params.put("qrValue", qrValue);
        }
        params.put("authMethod", authMethod);
        return postWithAccount(ApiUrls.AUTH_MOBILE_ONE_KEY_URL, account, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * userId and token are put inline rather than through accountParams; authToken is used both as
     * the facialToken field and as the upload file name.
     */
    public BaseResult2<Void> submitFacial(Account account, String authTicket, String authToken,
                                          String filePart, byte[] value, String qrValue) {
        Map<String, String> params = new HashMap<>(10);
        params.put("userId", String.valueOf(account.getUserId()));
        params.put("token", account.getToken());
        params.put("facialTicket", authTicket);
        params.put("facialToken", authToken);
        if (qrValue != null) {
            params.put("qrValue", qrValue);
        }
        return uploadFile(ApiUrls.AUTH_WM_FACIAL_CHECK_URL, params, filePart, value, authToken,
                new TypeToken<BaseResult2<Void>>() {
                });
    }

    /**
     * Reads orderNo straight from the FacialInitInfo, such as one from getUserInfo; a null order
     * throws NullPointerException.
     */
    public BaseResult2<Void> confirmOrder(Account account, FacialInitInfo order, String qrValue) {
        Map<String, String> params = new HashMap<>(10);
        params.put("orderNo", order.orderNo);
        if (qrValue != null) {
            params.put("qrValue", qrValue);
        }
        return postWithAccount(ApiUrls.AUTH_T_FACIAL_CHECK_URL, account, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * Throws before sending on a short app id; email, captcha and new password are all encrypted
     * with the same 16-character key.
     */
    public BaseResult2<Account> resetEmailPassword(String email, String captcha, String newPwd) {
        Map<String, String> params = new HashMap<>(10);
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String secret = appKey.substring(appKey.length() - 16);
        byte[] emailEncrypted2 = Base64Encoder.encrypt(email, secret);
        byte[] captchaEncrypted = Base64Encoder.encrypt(captcha, secret);
        byte[] newPwdEncrypted = Base64Encoder.encrypt(newPwd, secret);
        String emailBase64 = Base64Encoder.encode(emailEncrypted2);
        String captchaBase64 = Base64Encoder.encode(captchaEncrypted);
        String newPwdBase64 = Base64Encoder.encode(newPwdEncrypted);
        params.put("email", emailBase64);
        params.put("captcha", captchaBase64);
        params.put("newPwd", newPwdBase64);
        return postAnonymous(ApiUrls.SET_NEW_PWD_BY_EMAIL_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * Same encryption as resetPasswordByCaptcha, with the int type added as decimal text.
     */
    public BaseResult2<Account> resetPasswordWithType(Account account, String code, int type,
                                                      String pwd) {
        Map<String, String> params = new HashMap<>(10);
        params.put("userId", String.valueOf(account.getUserId()));
        params.put("token", account.getToken());
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String privateKey = appKey.substring(appKey.length() - 16);
        byte[] codeEncrypted = Base64Encoder.encrypt(code, privateKey);
        byte[] pwdEncrypted = Base64Encoder.encrypt(pwd, privateKey);
        String codeBase64 = Base64Encoder.encode(codeEncrypted);
        String pwdBase64 = Base64Encoder.encode(pwdEncrypted);
        params.put("captcha", codeBase64);
        params.put("newPwd", pwdBase64);
        params.put("type", String.valueOf(type));

        return postAnonymous(ApiUrls.PWD_UPDATE_EMAIL_OPEN_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * Only the captcha is encrypted; gameId stays plain, and the response is parsed as
     * StandardTimeInfo.
     */
    public BaseResult2<StandardTimeInfo> getLockCaptcha(Account account, long gameId, String captcha) {
        Map<String, String> params = accountParams(account);
        params.put("gameId", String.valueOf(gameId));
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String privateKey = appKey.substring(appKey.length() - 16, appKey.length());
        byte[] codeEncrypted = Base64Encoder.encrypt(captcha, privateKey);
        String codeBase64 = Base64Encoder.encode(codeEncrypted);
        params.put("captcha", codeBase64);
        return postAnonymous(ApiUrls.SECURITY_AUTH_DEVICE_ADD_URL, params, new TypeToken<BaseResult2<StandardTimeInfo>>() {
        });
    }

    /**
     * The int status is sent as lockSwitch in decimal text.
     */
    public BaseResult2<Void> setLockSwitch(Account account, long gameId, int status) {
        Map<String, String> params = accountParams(account);
        params.put("gameId", String.valueOf(gameId));
        params.put("lockSwitch", String.valueOf(status));
        return postAnonymous(ApiUrls.USER_LOCK_OPERATE_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * The sub-lock status reuses the lockSwitch key, with subLockType added beside it.
     */
    public BaseResult2<Void> setSubLockSwitch(Account account, long gameId, int subStatus, int subLockType) {
        Map<String, String> params = accountParams(account);
        params.put("gameId", String.valueOf(gameId));
        params.put("lockSwitch", String.valueOf(subStatus));
        params.put("subLockType", String.valueOf(subLockType));
        return postAnonymous(ApiUrls.SUB_LOCK_OPERATE_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * Sends only userId, token and gameId.
     */
    public BaseResult2<Void> clearLock(Account account, long gameId) {
        Map<String, String> params = accountParams(account);
        params.put("gameId", String.valueOf(gameId));

        return postAnonymous(ApiUrls.AUTH_DEVICE_VALIDATE_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * operate carries unlockClientCode unchanged; lockType and authorizationCodeUnlockStatus are
     * left out when null or empty, since TextUtils.isEmpty treats both the same.
     */
    public BaseResult2<SecurityAuthCodeInfo> getAuthCode(Account account, long gameId, String unlockClientCode, String lockType, String authClientCodeUnlockStatus) {
        Map<String, String> params = accountParams(account);

        params.put("gameId", String.valueOf(gameId));
        params.put("operate", unlockClientCode);

        if (!TextUtils.isEmpty(lockType)) {
            params.put("lockType", lockType);
        }
        if (!TextUtils.isEmpty(authClientCodeUnlockStatus)) {
            params.put("authorizationCodeUnlockStatus", authClientCodeUnlockStatus);
        }

        return postAnonymous(ApiUrls.AUTHORIZATION_CODE_OPERATE_URL, params, new TypeToken<BaseResult2<SecurityAuthCodeInfo>>() {
        });
    }

    /**
     * Throws before sending on a short app id; unlockCode is encrypted, unlockMethod sent as text,
     * and subLockTypes put as given even if null.
     */
    public BaseResult2<UnlockInfo> unlockWithCode(Account account, long gameId, String unlockCode, int unlockMethod, String subLockTypes) {
        Map<String, String> params = accountParams(account);

        params.put("gameId", String.valueOf(gameId));
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String privateKey = appKey.substring(appKey.length() - 16);
        byte[] codeEncrypted = Base64Encoder.encrypt(unlockCode, privateKey);
        String codeBase64 = Base64Encoder.encode(codeEncrypted);
        params.put("unlockCode", codeBase64);

        params.put("unlockMethod", String.valueOf(unlockMethod));
        params.put("subLockTypes", subLockTypes);

        return postAnonymous(ApiUrls.SECURITY_UNLOCK_URL, params, new TypeToken<BaseResult2<UnlockInfo>>() {
        });
    }

    /**
     * The captcha goes through encryptField, so it is sent plain when the app id is shorter than
     * 16 characters.
     */
    public BaseResult2<Account> verifyCaptcha(long userId, String ticket, String captcha) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("ticket", ticket);
        params.put("captcha", encryptField(captcha));

        return postAnonymous(ApiUrls.SECURE_AUTH_VALIDATE_CAPTCHA_URL, params, new TypeToken<BaseResult2<Account>>() {
        });
    }

    /**
     * The int source is sent as decimal text with the given userId and token.
     */
    public BaseResult2<Void> reportSource(long userId, String token, int source) {
        Map<String, String> params = new HashMap<>(10);
        params.put("userId", String.valueOf(userId));
        params.put("token", token);
        params.put("source", String.valueOf(source));

        return postAnonymous(ApiUrls.PRIVACY_AGREE_URL, params, new TypeToken<BaseResult2<Void>>() {
        });
    }

    /**
     * Routes every UTF-8 query this client builds through buildQuery with the caller's encoding
     * and false as the third argument.
     */
    @Override
    protected String buildQueryUtf8(Map<String, String> params, String paramsEncoding)
            throws UnsupportedEncodingException {
        return buildQuery(params, paramsEncoding, false);
    }
}
