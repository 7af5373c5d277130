/*
 * Builds, signs and sends the SDK's HTTP calls: account, messaging, captcha, binding, login,
 * feedback and forum calls, plus raw byte downloads. Each public method fills a fresh HashMap with
 * its endpoint's fields and hands it to a private helper. The helper adds shared fields and a
 * signature, sends the request through the ImageFetcher in requestHelper, and parses the JSON
 * reply with GsonUtils into a BaseResult of the type named by the TypeToken. Two signing schemes
 * exist: signParams covers the main API and the payment link, and addForumParams covers the forum
 * calls. Helpers write into the caller's map, so every endpoint field must be in it before the
 * helper runs.
 */
package com.evdavan.sdk.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.pay.storage.DataDirectories;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AppConfig;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.BindInfo;
import com.evdavan.sdk.bean.CaptchaInitData;
import com.evdavan.sdk.bean.FacialTicketInfo;
import com.evdavan.sdk.bean.Friend;
import com.evdavan.sdk.bean.KeyValueEntry;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.ParsedResult;
import com.evdavan.sdk.bean.PayOrder;
import com.evdavan.sdk.bean.PwdStatus;
import com.evdavan.sdk.bean.CollectionList;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.bean.ThemeList;
import com.evdavan.sdk.bean.ThemeTypeList;
import com.evdavan.sdk.bean.TokenResponse;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.report.LogParams;
import com.evdavan.sdk.report.LogParamsProvider;
import com.evdavan.sdk.util.ClickGuard;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.SignUtils;
import com.evdavan.pay.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An empty body or a parse failure does not throw from the JSON helpers. Each one hands back the
 * BaseResult it built first, so callers must read its fields rather than catch exceptions.
 */
public final class ApiClient {

    /**
     * Holds the application context from the constructor. It is used for platform settings, the
     * device id, log parameters and every HttpRequest built here.
     */
    private Context context;
    /**
     * The single transport for text, byte and multipart calls. setListener passes its callback
     * through to it.
     */
    private ImageFetcher requestHelper;


    /**
     * With a null context the constructor returns before assigning anything, so both fields stay
     * null. Only a client built with a real context can send requests.
     */
    public ApiClient(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the caller's, so the client does not hold on
        // to a short-lived component such as an Activity.
        this.context = context.getApplicationContext();
        this.requestHelper = new ImageFetcher(this.context);
    }

    /**
     * Adds the fields every main-API request carries, then signs the whole map. The signature
     * covers the caller's fields as well, so any field added or changed after this call is not
     * covered by the sign.
     */
    private void addCommonParams(Map<String, String> requestParams) {
        Context presentContext = this.context;
        String deviceType;
        // The timestamp is in whole seconds, for example 12345678 ms gives "12345".
        requestParams.put("t", Long.toString(System.currentTimeMillis() / 1000L));
        // appId and channelId come from CorePlatform's session id and session type for this
        // context, written as decimal strings.
        requestParams.put("appId", Integer.toString(CorePlatform.getInstance().getSessionId(presentContext)));
        requestParams.put("channelId", Integer.toString(CorePlatform.getInstance().getSessionType(presentContext)));
        requestParams.put("deviceId", DeviceUtil.getDeviceUUID(presentContext));
        LogParams presentLogParams = LogParamsProvider.getInstance(presentContext).getParams();
        // Without log parameters the four device fields are left out entirely and are not sent
        // empty.
        if (presentLogParams != null) {
            requestParams.put("deviceType", presentLogParams.getDeviceModel());
            requestParams.put("deviceModel", presentLogParams.getDeviceModel());
            deviceType = presentLogParams.getDeviceName();
            // When the device name is empty, deviceName falls back to the model, so it holds the
            // same value as deviceType and deviceModel.
            requestParams.put("deviceName", DisplayUtil.isEmpty(deviceType) ? presentLogParams.getDeviceModel() : deviceType);
            requestParams.put("deviceSys", presentLogParams.getDeviceSys());
        }

        requestParams.put("sdkVersion", "4.2.0");
        // Must stay the last put. signParams reads every entry present at this moment, and "sign"
        // itself is not yet in the map, so it is not part of its own input.
        requestParams.put("sign", signParams(requestParams));
    }

    /**
     * A null account skips userId and token but still adds the common fields and the sign. Both
     * are in place before signing, so they are covered by it.
     */
    private void addAccountParams(Map<String, String> requestParams, Account account) {
        if (account != null) {
            requestParams.put("userId", Long.toString(account.getUserId()));
            requestParams.put("token", account.getToken());
        }
        addCommonParams(requestParams);
    }

    /**
     * Used by the calls that put userId and token into the map themselves, or that need no user at
     * all. It sends through requestGet, the same method code 1 path that postWithAccount uses.
     */
    private <T> BaseResult<T> postForResult(String actionUrl, Map<String, String> requestParams, TypeToken<BaseResult<T>> typeToken) {
        BaseResult<T> result = new BaseResult<T>();
        // Signs before sending, so the endpoint fields must already be in requestParams when this
        // helper is called.
        addCommonParams(requestParams);

        // An empty or missing body returns the default BaseResult unchanged.
        String body = requestGet(actionUrl, requestParams);
        if (TextUtils.isEmpty(body)) {
            return result;
        }

        try {
            // On a parse exception the assignment never happens. The message is logged and the
            // default result built above is returned.
            result = GsonUtils.fromJson2(body, typeToken);
        } catch (Exception ex) {
            Logger2.debug("Downloader", "sendStandardPostRequest " + ex.getMessage());
        }

        return result;
    }

    /**
     * Same flow as postForResult, except that the request goes through requestPost, which is
     * method code 0.
     */
    private <T> BaseResult<T> postForResultWithoutAccount(String actionUrl, Map<String, String> requestParams, TypeToken<BaseResult<T>> typeToken) {
        BaseResult<T> result = new BaseResult<T>();
        addCommonParams(requestParams);

        // getVersionInfo, queryPhone and getGameList are the callers that reach the method code 0
        // path through this helper.
        String body = requestPost(actionUrl, requestParams);
        if (TextUtils.isEmpty(body)) {
            return result;
        }

        try {
            result = GsonUtils.fromJson2(body, typeToken);
        } catch (Exception ex) {
            Logger2.debug("Downloader", "sendStandardPostRequest " + ex.getMessage());
        }

        return result;
    }

    /**
     * Lists the user's message sessions. The fixed supportType value is sent with the account
     * fields.
     */
    public BaseResult<List<Session>> getSessionList(Account account) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("supportType", "5");
        return postWithAccount(ApiUrls.getPmListsUrl, account, requestParams, new TypeToken<BaseResult<List<Session>>>() {
        });
    }

    public BaseResult<Boolean> checkSession(Account account) {
        Map<String, String> requestParams = new HashMap<String, String>();
        return postWithAccount(ApiUrls.hasNewPmUrl, account, requestParams, new TypeToken<BaseResult<Boolean>>() {
        });
    }

    /**
     * Looks up the session for the given uids string. The string is passed through as-is, with no
     * splitting or checking.
     */
    public BaseResult<Session> getSessionByUids(Account account, String uids) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("supportType", "5");
        requestParams.put("uids", uids);
        return postWithAccount(ApiUrls.getPmUrl, account, requestParams, new TypeToken<BaseResult<Session>>() {
        });
    }

    /**
     * pMid is always "0" here. Paging uses pLid, set from lastMsgId, and pageSize, both written as
     * decimal strings.
     */
    public BaseResult<List<Message>> getMessageList(Account account, long lastMsgId, int pageSize) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("supportType", "5");
        requestParams.put("pMid", Long.toString(0));
        requestParams.put("pLid", Long.toString(lastMsgId));
        requestParams.put("pageSize", String.valueOf(pageSize));
        return postWithAccount(ApiUrls.getListMessagesUrl, account, requestParams, new TypeToken<BaseResult<List<Message>>>() {
        });
    }

    /**
     * Starts or continues a session with the given uids and a text message, and returns the
     * resulting Session.
     */
    public BaseResult<Session> sendSessionMessage(Account account, String uids, String content) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("uids", uids);
        requestParams.put("message", content);
        return postWithAccount(ApiUrls.startPmUrl, account, requestParams, new TypeToken<BaseResult<Session>>() {
        });
    }

    public BaseResult<Message> sendMessage(Account account, long sessionId, String content) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("pLid", Long.toString(sessionId));
        requestParams.put("message", content);
        return postWithAccount(ApiUrls.sendPmUrl, account, requestParams, new TypeToken<BaseResult<Message>>() {
        });
    }

    /**
     * params supplies only the type and voiceSec values. The file itself goes as a multipart part
     * named "pic", to a URL resolved as relative.
     */
    public BaseResult<Session> sendPicMessage(Account account, String uids, String filePath, Message params) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("uids", uids);
        requestParams.put("type", "" + params.getMessageType());
        requestParams.put("voiceSec", String.valueOf(params.getAudioLength()));

        return uploadFile(ApiUrls.startMediaPmUrl, account, requestParams, true, "pic", filePath, new TypeToken<BaseResult<Session>>() {
        });
    }

    /**
     * Voice messages use type "2" and voiceSec "0". The file is still sent under the part name
     * "pic".
     */
    public BaseResult<Message> sendVoiceMessage(Account account, long sessionId, String filePath) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("pLid", Long.toString(sessionId));
        requestParams.put("type", "2");
        requestParams.put("voiceSec", "0");
        return uploadFile(ApiUrls.sendMediaPmUrl, account, requestParams, true, "pic", filePath, new TypeToken<BaseResult<Message>>() {
        });
    }

    /**
     * Downloads with no parameters or signing. A null or empty body becomes code 1, and any bytes
     * become code 0 with the bytes as the result.
     */
    public BaseResult<byte[]> downloadFile(String url) {
        return toByteResult(fetchBytes(url));
    }

    /**
     * needSmall is "true" or "false", from Boolean.toString.
     */
    public BaseResult<byte[]> downloadMessageFile(Account account, Message params, boolean thumbnail) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("pLid", Long.toString(params.getSessionId()));
        requestParams.put("pMid", Long.toString(params.getMessageId()));
        requestParams.put("needSmall", Boolean.toString(thumbnail));
        // Signs here because this path builds its HttpRequest directly instead of going through a
        // JSON helper.
        addAccountParams(requestParams, account);

        // Method code 1 with no encoder or headers set. The request is built without the
        // executeRequest setup, so how its parameters are encoded is left to HttpRequest.
        HttpRequest r = new HttpRequest(context, ApiUrls.getPmMultiBytes1Url, (short) 1, requestParams);
        byte[] body = requestHelper.executeBytes(r);
        return toByteResult(body);
    }

    /**
     * The friend's id is sent as dispUserId next to the caller's own userId and token.
     */
    public BaseResult<Friend> getFriend(Account account, long friendUid) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("dispUserId", String.valueOf(friendUid));
        return postWithAccount(ApiUrls.showUserInfoUrl, account, requestParams, new TypeToken<BaseResult<Friend>>() {
        });
    }

    /**
     * The only call that goes out with no common fields and no sign. getStandardResult sends just
     * sdkVersion.
     */
    public final BaseResult<WebViewUrl> getServerInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sdkVersion", "4.2.0");
        return getStandardResult(ApiUrls.getWebViewUrl, params, new TypeToken<BaseResult<WebViewUrl>>() {
        });
    }

    /**
     * Pages through system messages five at a time. page is the page number passed as pageNo, and
     * type is sent through unchanged.
     */
    public BaseResult<List<SystemMessage>> getSystemMessages(Account account, int page, int type) {
        Map<String, String> requestParams = new HashMap<String, String>(20);
        requestParams.put("type", String.valueOf(type));
        requestParams.put("pageNo", String.valueOf(page));
        requestParams.put("pageSize", "5");
        return postWithAccount(ApiUrls.getAllMsgUrl, account, requestParams, new TypeToken<BaseResult<List<SystemMessage>>>() {
        });
    }

    /**
     * Sends the newest known id for each of the three message kinds, so the server can report
     * sessions past those ids.
     */
    public BaseResult<List<SystemSession>> getSystemSessions(Account account, long appMsgId, long sysMsgId, long userMsgId) {
        Map<String, String> requestParams = new HashMap<String, String>(20);
        requestParams.put("appMsgId", String.valueOf(appMsgId));
        requestParams.put("sysMsgId", String.valueOf(sysMsgId));
        requestParams.put("userMsgId", String.valueOf(userMsgId));
        return postWithAccount(ApiUrls.getLatestMsgUrl, account, requestParams, new TypeToken<BaseResult<List<SystemSession>>>() {
        });
    }

    /**
     * Fetches the app configuration, sent through the method code 0 path.
     */
    public BaseResult<AppConfig> getVersionInfo() {
        Map<String, String> requestParams = new HashMap<String, String>();
        Context presentContext = this.context;
        LogParamsProvider provider = LogParamsProvider.getInstance(presentContext);
        LogParams presentLogParams = provider.getParams();
        // version is added only when log parameters are available.
        if (presentLogParams != null) {
            requestParams.put("version", presentLogParams.getAppVersion());
        }

        // addCommonParams puts sdkVersion again with the same value, so this put changes neither
        // the request nor the sign.
        requestParams.put("sdkVersion", "4.2.0");
        return postForResultWithoutAccount(ApiUrls.initConfigUrl, requestParams, new TypeToken<BaseResult<AppConfig>>() {
        });
    }

    /**
     * Posts the account's userId and token to the same URL that loginWithToken uses, and reads the
     * reply as a PayOrder.
     */
    public BaseResult<PayOrder> getUserInfo(Account account) {
        Map<String, String> requestParams = new HashMap<String, String>();
        return postWithAccount(ApiUrls.sdkValidateUrl, account, requestParams, new TypeToken<BaseResult<PayOrder>>() {
        });
    }

    /**
     * An empty phone number leaves cellphone out, and the request is still sent.
     */
    public BaseResult<PwdStatus> queryPhone(String phoneNum) {
        Map<String, String> requestParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(phoneNum)) {
            requestParams.put("cellphone", phoneNum);
        }
        return postForResultWithoutAccount(ApiUrls.whetherSetPasswordUrl, requestParams, new TypeToken<BaseResult<PwdStatus>>() {
        });
    }

    /**
     * Validates a userId and token given as strings, without needing an Account object.
     */
    public BaseResult<PayOrder> loginWithToken(String uid, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        params.put("token", token);
        return postForResult(ApiUrls.sdkValidateUrl, params, new TypeToken<BaseResult<PayOrder>>() {
        });
    }

    /**
     * Goes through postWithAccountDelegate, which simply forwards to postWithAccount.
     */
    public BaseResult<Account> getAccountInfo(Account account) {
        Map<String, String> requestParams = new HashMap<String, String>();
        return postWithAccountDelegate(ApiUrls.userInfoUrl, account, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * Same URL as getAccountInfo, with the user's credentials passed as strings and signed by
     * postForResult.
     */
    public BaseResult<Account> loginWithUserToken(String userId, String token) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", userId);
        requestParams.put("token", token);
        return postForResult(ApiUrls.userInfoUrl, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * Throws IllegalArgumentException when the app key is empty or shorter than 16 characters,
     * before any request is made.
     */
    public BaseResult<Account> loginWithPassword(String userName, String pwd) {
        Context current = this.context;
        String presentKey = CorePlatform.getInstance().getAppKey(current);
        // 0x10 is 16, the length the substring below needs. For a 20-character key, substring(4,
        // 20) takes the last 16 characters.
        if (TextUtils.isEmpty(presentKey) || presentKey.length() < 0x10) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        // the last 16 characters of the app key encrypt the credentials
        String truncated = presentKey.substring(presentKey.length() - 16, presentKey.length());
        // ClickGuard.encrypt returns bytes, and Base64 flag 2 is NO_WRAP, so the encoded text has
        // no line breaks to break the form field.
        String encUserName = Base64.encodeToString(ClickGuard.encrypt(userName, truncated), 2);
        String encPassword = Base64.encodeToString(ClickGuard.encrypt(pwd, truncated), 2);
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("username", encUserName);
        requestParams.put("password", encPassword);
        // Only the encrypted username and password go out, plus the common fields and a sign
        // computed over the encoded values.
        return postForResult(ApiUrls.secureLoginUrl, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * Asks whether a username can be registered. No account fields are sent.
     */
    public BaseResult<Object> checkUsername(String userName) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("username", userName);
        return postForResult(ApiUrls.checkRegisterUsernameUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    public BaseResult<List<CaptchaInitData>> getGameList() {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        return postForResultWithoutAccount(ApiUrls.areaCodeListUrl, requestParams, new TypeToken<BaseResult<List<CaptchaInitData>>>() {
        });
    }

    public BaseResult<Object> fetchNotice() {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        return postForResult(ApiUrls.serviceTermsUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Captcha request without login. category is sent as type, and areaCodeId is left out when it
     * is empty.
     */
    public BaseResult<Object> requestCaptcha(String areaCodeId, String phoneNum, int category) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("type", String.valueOf(category));
        if (!DisplayUtil.isEmpty(areaCodeId)) {
            requestParams.put("areaCodeId", areaCodeId);
        }
        requestParams.put("cellphone", phoneNum);
        return postForResult(ApiUrls.sendPhoneCaptchaWithOutLoginUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Same endpoint as requestCaptcha but never sends an area code.
     */
    public BaseResult<Object> requestCaptchaForCellphone(String phoneNum, int category) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("type", String.valueOf(category));
        requestParams.put("cellphone", phoneNum);
        return postForResult(ApiUrls.sendPhoneCaptchaWithOutLoginUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Logged-in version of the phone captcha request. The area code is optional, and the account
     * fields are added by postWithAccount.
     */
    public BaseResult<Object> sendPhoneAuthCode(Account account, String areaCodeId, String phoneNum, int category) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("type", String.valueOf(category));
        if (!DisplayUtil.isEmpty(areaCodeId)) {
            requestParams.put("areaCodeId", areaCodeId);
        }
        requestParams.put("cellphone", phoneNum);
        return postWithAccount(ApiUrls.sendPhoneCaptchaUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Bind captcha for the logged-in account with a fixed type value of "13" and no area code.
     */
    public BaseResult<Object> requestBindCaptcha(Account account, String phoneNum) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("type", "13");
        requestParams.put("cellphone", phoneNum);
        return postWithAccount(ApiUrls.sendPhoneCaptchaUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Same as the Account overload, but userId and token are given as strings and signed through
     * postForResult.
     */
    public BaseResult<Object> sendPhoneAuthCode(String uid, String token, String areaCodeId, String phoneNum, int category) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("type", String.valueOf(category));
        if (!DisplayUtil.isEmpty(areaCodeId)) {
            requestParams.put("areaCodeId", areaCodeId);
        }
        requestParams.put("cellphone", phoneNum);
        requestParams.put("userId", uid);
        requestParams.put("token", token);
        return postForResult(ApiUrls.sendPhoneCaptchaUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Sends to sendPhoneCaptchaForGameUrl. No type field is added, and the area code is optional.
     */
    public BaseResult<Object> requestPhoneCaptcha(Account account, String areaCodeId, String phoneNum) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        if (!DisplayUtil.isEmpty(areaCodeId)) {
            requestParams.put("areaCodeId", areaCodeId);
        }
        requestParams.put("cellphone", phoneNum);
        return postWithAccount(ApiUrls.sendPhoneCaptchaForGameUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    public BaseResult<Object> requestPhoneCaptchaForAccount(Account account, String phoneNum) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("cellphone", phoneNum);
        return postWithAccount(ApiUrls.sendPhoneCaptchaForGameUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Email captcha request made without login, with only the email field added.
     */
    public BaseResult<Object> requestEmailCaptcha(String email) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("email", email);
        return postForResult(ApiUrls.sendEmailCaptchaWithOutLoginUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Logged-in email captcha request, sent with the account's userId and token.
     */
    public BaseResult<Object> sendEmailAuthCode(Account account, String email) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("email", email);
        return postWithAccount(ApiUrls.sendEmailCaptchaUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * checkRemote is sent as needCheck, "true" or "false". The area code is sent even when it is
     * empty, but buildQuery then drops it from the query.
     */
    public BaseResult<UserIdentification> submitIdentification(Account account, String areaCode, String id, String name, String phone, boolean checkRemote) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("idNumber", id);
        requestParams.put("areaCodeId", areaCode);
        requestParams.put("realName", name);
        requestParams.put("needCheck", String.valueOf(checkRemote));
        requestParams.put("contactInfo", phone);
        return postWithAccount(ApiUrls.saveUserIdentificationUrl, account, requestParams, new TypeToken<BaseResult<UserIdentification>>() {
        });
    }

    /**
     * String-credential version of submitIdentification with needCheck fixed to "false".
     */
    public BaseResult<UserIdentification> submitIdentificationWithToken(String userId, String token, String areaCodeId, String idNumber, String realName, String contactInfo) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("userId", userId);
        requestParams.put("token", token);
        requestParams.put("areaCodeId", areaCodeId);
        requestParams.put("idNumber", idNumber);
        requestParams.put("realName", realName);
        requestParams.put("needCheck", "false");
        requestParams.put("contactInfo", contactInfo);
        return postForResult(ApiUrls.saveUserIdentificationUrl, requestParams, new TypeToken<BaseResult<UserIdentification>>() {
        });
    }

    /**
     * The appId argument is sent under the key access_token, next to the account's own token
     * field.
     */
    public BaseResult<Object> updateNickname(Account account, String nickname, String appId) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("nickname", nickname);
        requestParams.put("access_token", appId);
        return postWithAccountDelegate(ApiUrls.changeNickNameUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Lists the account's online devices as a list of OnlineDevice.
     */
    public BaseResult<List<OnlineDevice>> getOnlineDevices(Account account) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        return postWithAccount(ApiUrls.getOnLineDevicesUrl, account, requestParams, new TypeToken<BaseResult<List<OnlineDevice>>>() {
        });
    }

    /**
     * Asks the server to take the device with the given id offline.
     */
    public BaseResult<Object> kickOffLineDevice(Account account, String offLineDeviceId) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("offLineDeviceId", offLineDeviceId);
        return postWithAccount(ApiUrls.offLineOneDeviceUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Checks a phone captcha without login. No area code is sent.
     */
    public BaseResult<Object> verifyPhoneCaptcha(String phoneNum, String code) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("cellphone", phoneNum);
        requestParams.put("captcha", code);
        return postForResult(ApiUrls.checkPhoneCaptchaWithOutLoginUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Checks an email captcha while logged in.
     */
    public BaseResult<Object> verifyBoundEmail(Account account, String email, String code) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("email", email);
        requestParams.put("captcha", code);
        return postWithAccount(ApiUrls.checkEmailCaptchaUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Checks an email captcha without login.
     */
    public BaseResult<Object> verifyEmailCaptcha(String email, String code) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("email", email);
        requestParams.put("captcha", code);
        return postForResult(ApiUrls.checkEmailCaptchaWithOutLoginUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Checks a phone captcha while logged in.
     */
    public BaseResult<Object> verifyPhoneCaptchaForAccount(Account account, String phoneNum, String code) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("cellphone", phoneNum);
        requestParams.put("captcha", code);
        return postWithAccount(ApiUrls.checkPhoneCaptchaUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * account must not be null, because getEmail is called on it directly.
     */
    public BaseResult<Object> bindEmail(Account account, String email, String code) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("newEmail", email);
        requestParams.put("captcha", code);
        // oldEmail is sent only when the account already has an email, so a first-time bind
        // carries newEmail alone.
        if (!TextUtils.isEmpty(account.getEmail())) {
            requestParams.put("oldEmail", account.getEmail());
        }
        return postWithAccount(ApiUrls.checkEmailCaptchaAndBindUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Like bindEmail, this reads the current phone from account, which must not be null.
     * oldCellphone is added only when it is non-empty.
     */
    public BaseResult<Object> bindPhone(Account account, String areaCodeId, String phoneNum, String code) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("areaCodeId", areaCodeId);
        requestParams.put("newCellphone", phoneNum);
        requestParams.put("captcha", code);
        if (!TextUtils.isEmpty(account.getPhone())) {
            requestParams.put("oldCellphone", account.getPhone());
        }
        return postWithAccount(ApiUrls.checkPhoneCaptchaAndBindUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * String-credential bind. No oldCellphone is sent because there is no Account to read it from.
     */
    public BaseResult<Object> bindPhone(String userId, String token, String areaCodeId, String phoneNum, String code) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("areaCodeId", areaCodeId);
        requestParams.put("newCellphone", phoneNum);
        requestParams.put("captcha", code);
        requestParams.put("userId", userId);
        requestParams.put("token", token);
        return postForResult(ApiUrls.checkPhoneCaptchaAndBindUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Sends a code to activeGameUrl for the logged-in account.
     */
    public BaseResult<Object> verifyCode(Account account, String code) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("code", code);
        return postWithAccount(ApiUrls.activeGameUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Exchanges a third-party access token and its expiry for an Account. loginByOpenToken sends
     * the same two keys to a different URL.
     */
    public BaseResult<Account> loginByAccessToken(String accessToken, String tokenExpires) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("expireTime", tokenExpires);
        requestParams.put("accessToken", accessToken);
        return postForResult(ApiUrls.qqNativeLoginUrl, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * Sends an authorization code from a third-party login as weixinCode.
     */
    public BaseResult<Account> loginByWeixin(String authCode) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("weixinCode", authCode);
        return postForResult(ApiUrls.weixinNativeLoginUrl, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * Same fields as loginByAccessToken, sent to ApiUrls.weiboNativeLoginUrl.
     */
    public BaseResult<Account> loginByOpenToken(String token, String expiry) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("expireTime", expiry);
        requestParams.put("accessToken", token);
        return postForResult(ApiUrls.weiboNativeLoginUrl, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * Sets a new password for the logged-in account. Only newPwd is added by the caller.
     */
    public BaseResult<Object> changePassword(Account account, String newPwd) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("newPwd", newPwd);
        return postWithAccount(ApiUrls.createNewPasswordUrl, account, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * path may be null or empty. The content encoding and the attachment both depend on
     * DataDirectories.shouldEncode(path).
     */
    public BaseResult<Object> sendFeedback(Account account, String content, String path) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        // When shouldEncode is true the content is URL-encoded here, and buildQuery may encode the
        // query again. If UTF-8 were unsupported, content would be missing from the request.
        if (DataDirectories.shouldEncode(path)) {
            try {
                requestParams.put("content", URLEncoder.encode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            requestParams.put("content", content);
        }

        // isRelative is false, so addTForSinaUrl is used exactly as given. The file part is named
        // "pic".
        return uploadFile(ApiUrls.addTForSinaUrl, account, requestParams, false, "pic", path, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * The result is a raw BaseResult, although the reply is parsed as BaseResult of KeyValueEntry.
     */
    public BaseResult getUpdates(Account account, long lastTime) {
        Map<String, String> requestParams = new HashMap<String, String>(8);
        // zero means no previous fetch
        if (lastTime != 0L) {
            requestParams.put("lastTime", String.valueOf(lastTime));
        }
        // Sends the SDK version under the key version, which is distinct from the sdkVersion that
        // addCommonParams adds.
        requestParams.put("version", "4.2.0");
        return postWithAccount(ApiUrls.newTipMsgUrl, account, requestParams, new TypeToken<BaseResult<KeyValueEntry>>() {
        });
    }

    /**
     * Resets the password by phone number, with no account fields. The reply is parsed as an
     * Account.
     */
    public BaseResult<Account> resetPhonePassword(String phoneNum, String newPwd) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("cellphone", phoneNum);
        requestParams.put("newPwd", newPwd);
        return postForResult(ApiUrls.updatePwdByPhoneUrl, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * Resets the password by email, with no account fields.
     */
    public BaseResult<Account> resetEmailPassword(String email, String newPwd) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        requestParams.put("email", email);
        requestParams.put("newPwd", newPwd);
        return postForResult(ApiUrls.updatePwdByEmailUrl, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * Sends only the phone number and the optional area code to smsLoginUrl, and reads the reply
     * as an Account.
     */
    public BaseResult<Account> findAccountByPhone(String areaCodeId, String phoneNum) {
        Map<String, String> requestParams = new HashMap<String, String>(10);
        if (!DisplayUtil.isEmpty(areaCodeId)) {
            requestParams.put("areaCodeId", areaCodeId);
        }
        requestParams.put("cellphone", phoneNum);
        return postForResult(ApiUrls.smsLoginUrl, requestParams, new TypeToken<BaseResult<Account>>() {
        });
    }

    /**
     * account must not be null. The credentials are copied into the map by hand, and "" +
     * getUserId() turns the long into its decimal text.
     */
    public BaseResult<BaseResult2> scanQrCode(Account account, String content) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", "" + account.getUserId());
        requestParams.put("token", account.getToken());
        requestParams.put("qrValue", content);
        return postForResult(ApiUrls.sdkCheckQRUrl, requestParams, new TypeToken<BaseResult<BaseResult2>>() {
        });
    }

    /**
     * Confirms a QR login with the same fields as scanQrCode, sent to the bind URL.
     */
    public BaseResult<Object> confirmQrLogin(Account account, String code) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", "" + account.getUserId());
        requestParams.put("token", account.getToken());
        requestParams.put("qrValue", code);
        return postForResult(ApiUrls.sdkBindLoginQRUrl, requestParams, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Builds a URL string and sends nothing. The signed parameters are appended as a query to
     * ApiUrls.toKefuUrl, and "" is returned if encoding fails.
     */
    public String buildPaymentUrl(String userId, String token, String roleId, String roleName, int serverId, String serverName) {
        try {
            Map<String, String> requestParams = new HashMap<String, String>();
            // Unlike addCommonParams, this set has no t or channelId fields. Optional strings are
            // added only when they are non-empty.
            requestParams.put("appId", "" + CorePlatform.getInstance().getSessionId(this.context));
            if (!DisplayUtil.isEmpty(userId)) {
                requestParams.put("userId", userId);
            }

            if (!DisplayUtil.isEmpty(token)) {
                requestParams.put("token", token);
            }

            requestParams.put("deviceId", DeviceUtil.getDeviceUUID(context));
            if (!DisplayUtil.isEmpty(roleId)) {
                requestParams.put("roleId", roleId);
            }

            if (!DisplayUtil.isEmpty(roleName)) {
                requestParams.put("roleName", roleName);
            }

            requestParams.put("serverId", String.valueOf(serverId));
            if (!DisplayUtil.isEmpty(serverName)) {
                requestParams.put("serverName", serverName);
            }
            // Every field must be in the map before the sign below, because the sign covers
            // exactly the values present at that point.
            requestParams.put("sdkVersion", "4.2.0");

            // signParams sorts by key, so the HashMap's iteration order does not affect the
            // signature even though it sets the order of the query.
            requestParams.put("sign", this.signParams(requestParams));
            // Empty values never reach this map, so the values buildQuery encodes match those that
            // were signed.
            String query = ApiClient.buildQuery(requestParams, "utf-8");
            return ApiUrls.toKefuUrl + "?" + query;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Forum counterpart of addCommonParams. It uses snake_case keys, takes the account from
     * CorePlatform's stored login instead of an argument, and adds centertype "new".
     */
    private void addForumParams(Map<String, String> requestParams) {
        Context currentContext = this.context;
        CorePlatform platformInstance = CorePlatform.getInstance();
        Account presentAccount = platformInstance.getLoginInfo(currentContext);
        // Without a stored login, user_id and access_token are left out. The get calls below then
        // return null, and StringBuilder appends the text "null" for each.
        if (presentAccount != null) {
            requestParams.put("user_id", Long.toString(presentAccount.getUserId()));
            requestParams.put("access_token", presentAccount.getToken());
        }

        // The timestamp is in seconds, as in addCommonParams.
        requestParams.put("t", Long.toString(System.currentTimeMillis() / 1000L));
        requestParams.put("app_id", Integer.toString(platformInstance.getSessionId(currentContext)));
        requestParams.put("centertype", "new");
        requestParams.put("deviceId", DeviceUtil.getDeviceUUID(currentContext));
        requestParams.put("channelId", Integer.toString(platformInstance.getSessionType(currentContext)));

        // the forum sign covers a fixed sequence of values followed by the app key
        StringBuilder sb = new StringBuilder();
        // Only these six values and the app key are signed. Fields such as module, tid or message
        // are not covered, so adding a new forum field does not change the sign.
        String forumAccessToken = requestParams.get("access_token");
        String forumAppId = requestParams.get("app_id");
        String forumChannelId = requestParams.get("channelId");
        String forumDeviceId = requestParams.get("deviceId");
        String forumTimestamp = requestParams.get("t");
        String forumUserId = requestParams.get("user_id");
        String forumAppKey = platformInstance.getAppKey(currentContext);
        sb.append(forumAccessToken).append(forumAppId).append(forumChannelId).append(forumDeviceId).append(forumTimestamp).append(forumUserId).append(forumAppKey);
        String joinedParams = sb.toString();
        // The sign goes in last, after every value it depends on has been read from the map.
        String signature = SignUtils.sign(joinedParams);
        requestParams.put("sign", signature);
    }

    /**
     * Every forum call goes to ApiUrls.forumApiUrl through this helper. module selects the
     * operation, and the sign comes from addForumParams.
     */
    private <T> BaseResult<T> getForumResult(String apiUrl, Map<String, String> requestParams, TypeToken<BaseResult<T>> typeToken) {
        BaseResult<T> result = new BaseResult<T>();
        addForumParams(requestParams);

        // Sent with requestGet, method code 1. Empty values such as authorid "" are dropped by
        // buildQuery.
        String body = requestGet(apiUrl, requestParams);
        if (TextUtils.isEmpty(body)) {
            return result;
        }

        try {
            result = GsonUtils.fromJson2(body, typeToken);
        } catch (Exception ex) {
            Logger2.debug("Downloader", "getForumBaseResult " + ex.getMessage());
        }

        return result;
    }

    /**
     * Forum uploads use the forum fields and sign, the part name "Filedata", and the URL as given,
     * never resolved like the uploadFile path.
     */
    private <T> BaseResult<T> uploadForumFile(String actionUrl, Map<String, String> requestParams, String path, TypeToken<BaseResult<T>> typeToken) {
        BaseResult<T> pa = new BaseResult<T>();
        addForumParams(requestParams);

        // postMultipart sends requestParams and the file at path. An empty reply returns the
        // default result.
        String body = requestHelper.postMultipart(actionUrl, requestParams, "Filedata", path);
        if (TextUtils.isEmpty(body)) {
            return pa;
        }

        try {
            pa = GsonUtils.fromJson2(body, typeToken);
        } catch (Exception ex) {
            Logger2.debug("Downloader", "getForumUploadFileResult " + ex.getMessage());
        }

        return pa;
    }

    /**
     * Requests the login module for Android with the SDK version.
     */
    public BaseResult<TokenResponse> getForumConfig() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "login");
        params.put("os", "android");
        params.put("sdk_version", "4.2.0");
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<TokenResponse>>() {
        });
    }

    /**
     * Fetches the forum profile for the given uid.
     */
    public BaseResult<FacialTicketInfo> getForumProfile(long userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "profile");
        params.put("uid", Long.toString(userId));
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<FacialTicketInfo>>() {
        });
    }

    /**
     * forumPin is sent as last_post_time and used as the paging cursor.
     */
    public BaseResult<ThemeList> getForumThreadList(int forumId, int sticky, long forumPin) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "forumdisplayflow");
        params.put("version", "2");
        params.put("fid", Integer.toString(forumId));
        params.put("stick", Integer.toString(sticky));
        params.put("last_post_time", Long.toString(forumPin));
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<ThemeList>>() {
        });
    }

    /**
     * Returns null without sending anything when all is false and pin is empty, so callers must
     * check for null.
     */
    public BaseResult<ThemeDetail> getThreadPosts(int threadId, boolean sequential, boolean all, String pin, BindInfo threadInfo) {
        // With all true the author filter is off. Otherwise pin names the author whose posts are
        // shown.
        if (all || !DisplayUtil.isEmpty(pin)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("module", "viewthreadflow");
            params.put("version", "2");
            params.put("tid", Integer.toString(threadId));
            // sequential selects order_type 2, and false selects 1.
            params.put("order_type", Integer.toString(sequential ? 2 : 1));
            // When all is true authorid is "", which buildQuery drops, so the request carries no
            // author filter.
            params.put("authorid", all ? "" : pin);
            if (threadInfo != null) {
                // The cursor is the last reply shown: its post id and floor number.
                params.put("last_pid", Integer.toString(threadInfo.getPostId()));
                params.put("last_number", threadInfo.getLastNumber());
            }

            params.put("sys", "android");

            return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<ThemeDetail>>() {
            });
        }

        // Reached only when neither all nor a non-empty pin was given.
        return null;
    }

    /**
     * favorite "1" adds the thread. unfavoriteThread sends "0" to the same module.
     */
    public BaseResult favoriteThread(int threadId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "favthread");
        params.put("tid", Integer.toString(threadId));
        params.put("favorite", "1");
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<Object>>() {
        });
    }

    public BaseResult unfavoriteThread(int threadId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "favthread");
        params.put("tid", Integer.toString(threadId));
        params.put("favorite", "0");
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * Returns the thread types of a forum, which createThreadWithType can send as type_id.
     */
    public BaseResult<ThemeTypeList> getThreadTypes(int forumId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "getthreadtype");
        params.put("fid", Integer.toString(forumId));
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<ThemeTypeList>>() {
        });
    }

    /**
     * Uploads a forum attachment. The ParsedResult reply comes back to the caller, which can then
     * pass ids in uploadIds to sendReply or createThreadWithType.
     */
    public BaseResult<ParsedResult> uploadForumAttachment(String path) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "forumupload");
        return uploadForumFile(ApiUrls.forumApiUrl, params, path, new TypeToken<BaseResult<ParsedResult>>() {
        });
    }

    /**
     * targetPid of 0 or less sends no reply_pid, which makes a plain reply to the thread.
     */
    public BaseResult<BindInfo> sendReply(int threadId, String content, int targetPid, ArrayList<Integer> uploadIds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "sendreply");
        params.put("tid", Integer.toString(threadId));
        params.put("message", content);
        if (targetPid > 0) {
            params.put("reply_pid", Integer.toString(targetPid));
        }

        // uploadIds must not be null here. A non-empty list is sent as a JSON array, for example
        // ids 3 and 7 give "[3,7]", and the same text is logged.
        if (!uploadIds.isEmpty()) {
            Gson gson = new Gson();
            Logger2.debug("Downloader", gson.toJson(uploadIds));
            params.put("attachment", gson.toJson(uploadIds));
        }

        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<BindInfo>>() {
        });
    }

    /**
     * Sends no thread type, using -1 as the "none" marker that createThreadWithType checks.
     */
    public BaseResult createThread(int forumId, String subject, String content, ArrayList<Integer> uploadIds) {
        return createThreadWithType(forumId, -1, subject, content, uploadIds);
    }

    /**
     * typeId -1 leaves type_id out. Any other value, including 0, is sent.
     */
    public BaseResult createThreadWithType(int forumId, int typeId, String subject, String content, ArrayList<Integer> uploadIds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "newthread");
        params.put("fid", Integer.toString(forumId));
        params.put("subject", subject);
        params.put("message", content);
        if (typeId != -1) {
            params.put("type_id", Integer.toString(typeId));
        }

        // Unlike sendReply, this also accepts a null list and skips the attachment.
        if (uploadIds != null && !uploadIds.isEmpty()) {
            Gson gson = new Gson();
            params.put("attachment", gson.toJson(uploadIds));
        }

        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * offset is sent as page, and count is always "0".
     */
    public BaseResult<ThemeList> searchThreads(String keyword, int offset) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "search");
        params.put("text", keyword);
        params.put("page", Integer.toString(offset));
        params.put("count", Integer.toString(0));
        params.put("version", "2");
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<ThemeList>>() {
        });
    }

    /**
     * lastId is the favorite id cursor, and count is always "0".
     */
    public BaseResult<CollectionList> getMyFavoriteThreads(int lastId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "myfavthreadflow");
        params.put("last_favid", Integer.toString(lastId));
        params.put("count", Integer.toString(0));
        params.put("version", "2");
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<CollectionList>>() {
        });
    }

    /**
     * startId -1 leaves last_tid out, which requests the list from its start.
     */
    public BaseResult<ThemeList> getMyThreads(int startId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "mythreadflow");
        if (startId != -1) {
            params.put("last_tid", Integer.toString(startId));
        }

        params.put("version", "2");
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<ThemeList>>() {
        });
    }

    /**
     * Thread and post ids are passed through as strings without conversion.
     */
    public BaseResult<String> praiseThread(String threadId, String postId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "praise_thread");
        params.put("tid", threadId);
        params.put("pid", postId);
        params.put("version", "2");
        return getForumResult(ApiUrls.forumApiUrl, params, new TypeToken<BaseResult<String>>() {
        });
    }

    /**
     * Method code 0 with no parameters, returning the raw bytes from requestHelper. It may be null
     * or empty, which toByteResult turns into code 1.
     */
    public final byte[] fetchBytes(String url) {
        HttpRequest req = new HttpRequest(context, url, (short) 0, null);
        return requestHelper.executeBytes(req);
    }

    /**
     * Method code 0 with UTF-8.
     */
    private String requestPost(String actionUrl, Map<String, String> requestParams) {
        return executeRequest(actionUrl, requestParams, "UTF-8", (short) 0);
    }

    /**
     * Method code 1 with UTF-8. The JSON helpers use this path except postForResultWithoutAccount.
     */
    private String requestGet(String actionUrl, Map<String, String> requestParams) {
        return executeRequest(actionUrl, requestParams, "UTF-8", (short) 1);
    }

    /**
     * Each request gets an empty header map and an encoder that turns the parameter map into a
     * query with buildQuery in the given charset.
     */
    private String executeRequest(String apiUrl, Map<String, String> params, String charset, short method) {
        HttpRequest req = new HttpRequest(this.context, apiUrl, method, params);
        req.setHeaders(new HashMap<String, String>());
        // If the charset is not supported the encoder logs the stack trace and yields "", so the
        // request goes out with no parameters.
        req.setEncoder(new HttpRequest.ParamEncoder() {

            @Override
            public String encode(Map<String, String> params) {
                try {
                    return buildQuery(params, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });
        return requestHelper.execute(req);
    }

    /**
     * Joins the entries in the map's own iteration order, which for a HashMap is not sorted.
     * Returns null for a null map and "" when every value is empty.
     */
    private static String buildQuery(Map<String, String> params, String charsetName) throws UnsupportedEncodingException {
        if (params == null) {
            return null;
        }

        StringBuilder queryStringBuilder = new StringBuilder();
        // An empty charset name falls back to UTF-8 rather than failing.
        if (DisplayUtil.isEmpty(charsetName)) {
            charsetName = "UTF-8";
        }

        // entries with empty values are left out
        Iterator<String> keyIter = params.keySet().iterator();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            String value = params.get(key);
            // Null and empty values are skipped, so such keys never appear in the query.
            if (!DisplayUtil.isEmpty(value)) {
                queryStringBuilder.append(key);
                queryStringBuilder.append("=");
                // URLEncoder uses form encoding, so a space becomes "+". For example {a="x y",
                // b=""} gives "a=x+y".
                queryStringBuilder.append(URLEncoder.encode(value, charsetName));
                queryStringBuilder.append("&");
            }
        }

        // Removes the trailing "&". When no entry was written the builder is empty and nothing is
        // removed.
        if (queryStringBuilder.length() > 1) {
            queryStringBuilder.deleteCharAt(queryStringBuilder.length() - 1);
        }

        return queryStringBuilder.toString();
    }

    // values ordered by key, followed by the app key, then signed
    private String signParams(Map<String, String> params) {
        // Copies the entries into a list so they can be sorted without changing the map.
        Set<Map.Entry<String, String>> set = params.entrySet();
        List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(set);

        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {

            @Override
            public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
                // Keys compare with String.compareTo, which is case-sensitive: uppercase letters
                // sort before lowercase, so "Z" comes before "a".
                return a.getKey().toString().compareTo(b.getKey().toString());
            }
        });

        StringBuilder signBuilder = new StringBuilder("");
        for (Map.Entry<String, String> entry : entries) {
            String value = entry.getValue();
            // Only values are joined, with no keys or separators. For {t="100", appId="7"} the
            // input is "7100" followed by the app key, and a null value adds the text "null".
            signBuilder.append(value);
        }

        Context ctx = this.context;
        // The app key comes last, so the same fields give a different sign under another app key.
        String key = CorePlatform.getInstance().getAppKey(ctx);
        signBuilder.append(key);
        String raw = signBuilder.toString();
        return SignUtils.sign(raw);
    }

    /**
     * Hands the callback to requestHelper. It is the only setter on this class.
     */
    public void setListener(ImageLoader.ResultCallback callback) {
        this.requestHelper.setCallback(callback);
    }

    /**
     * Sends to the URL with a null parameter map and no signing, through the method code 0 path,
     * and returns the body text.
     */
    public final String fetchRaw(String url) {
        return requestPost(url, null);
    }

    /**
     * Main path for logged-in calls: it adds the account fields and common fields, signs, sends
     * with requestGet, and parses the reply.
     */
    private <T> BaseResult<T> postWithAccount(String actionUrl, Account account, Map<String, String> requestParams, TypeToken<BaseResult<T>> typeToken) {
        BaseResult<T> result = new BaseResult<T>();
        // A null account still sends a signed request, just without userId and token.
        addAccountParams(requestParams, account);
        String json = requestGet(actionUrl, requestParams);
        if (TextUtils.isEmpty(json)) {
            return result;
        }

        try {
            // A parse exception leaves the default result in place and logs under the tag
            // "Downloader".
            result = GsonUtils.fromJson2(json, typeToken);
        } catch (Exception e) {
            Logger2.debug("Downloader", "sendStandardPostRequest " + e.getMessage());
        }

        return result;
    }

    /**
     * Sends the map exactly as given, with no common fields and no sign. getServerInfo is its only
     * caller.
     */
    private <T> BaseResult<T> getStandardResult(String actionUrl, Map<String, String> requestParams, TypeToken<BaseResult<T>> typeToken) {
        BaseResult<T> result = new BaseResult<T>();

        // Uses the method code 1 path, like the signed helpers.
        String body = requestGet(actionUrl, requestParams);
        if (TextUtils.isEmpty(body)) {
            return result;
        }

        try {
            result = GsonUtils.fromJson2(body, typeToken);
        } catch (Exception e) {
            Logger2.debug("Downloader", "getStandardBaseResult " + e.getMessage());
        }

        return result;
    }

    /**
     * Used for messages with media and for feedback. It adds the account and common fields and
     * signs before the multipart upload. f is the form part name, and path is the file to send.
     */
    private <T> BaseResult<T> uploadFile(String url, Account account, Map<String, String> requestParams, boolean isRelative, String f, String path, TypeToken<BaseResult<T>> typeToken) {
        BaseResult<T> result = new BaseResult<T>();
        addAccountParams(requestParams, account);
        String resolvedUrl = url;
        // isRelative makes ImageFetcher.resolveUrl build the full URL. sendPicMessage and
        // sendVoiceMessage pass true, and sendFeedback passes false.
        if (isRelative) {
            resolvedUrl = ImageFetcher.resolveUrl(url);
        }

        // The signed fields go in the multipart body next to the file part.
        String body = requestHelper.postMultipart(resolvedUrl, requestParams, f, path);
        if (TextUtils.isEmpty(body)) {
            return result;
        }

        try {
            result = GsonUtils.fromJson2(body, typeToken);
        } catch (Exception ex) {
            Logger2.debug("Downloader", "getUploadFileResult " + ex.getMessage());
        }

        return result;
    }

    /**
     * Wraps raw download bytes in the BaseResult shape the JSON calls use.
     */
    private static BaseResult<byte[]> toByteResult(byte[] body) {
        BaseResult<byte[]> result = new BaseResult<byte[]>();
        // A null or zero-length body counts as a failure with code 1, and no result is set.
        if (body != null && body.length != 0) {
            result.setCode(0);
            result.setResult(body);
        } else {
            result.setCode(1);
        }

        return result;
    }

    /**
     * Adds nothing of its own. getAccountInfo and updateNickname reach postWithAccount through it
     * with the same arguments.
     */
    private <T> BaseResult<T> postWithAccountDelegate(String apiUrl, Account account, Map<String, String> params, TypeToken<BaseResult<T>> typeToken) {
        return postWithAccount(apiUrl, account, params, typeToken);
    }
}
