/*
 * Persists SDK settings in Android SharedPreferences through a process-wide singleton whose
 * methods are mostly thin get/save pairs. Nearly every pair reads and writes one private file.
 * Country codes go to their own file as a Gson JSON list, and the last login id goes to a third
 * file. Save methods either apply (asynchronous disk write) or commit (synchronous write), and
 * several skip null or empty values so an earlier value survives. Some keys are built per user or
 * per session from ids, and the read-position pair needs a current account from CorePlatform.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.AppInfo;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.WebViewUrlWithFans;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ViewInjector2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Preferences
 */
public class AppPreferences {

    /**
     * Process-wide singleton. Most values live in the "evdavan_preference_app_info" file, country
     * codes in a separate file, and the last login id in another.
     */
    private static final AppPreferences INSTANCE = new AppPreferences();
    /**
     * Key of the JSON array of country codes inside COUNTRY_CODE_CONFIG_NAME. saveCountryCodes
     * writes it and getCountryCodes parses it.
     */
    private static final String KEY_COUNTRY_CODE = "country_code";
    /**
     * Name of the separate preferences file that holds only the country code list, kept apart from
     * the main app info file.
     */
    private static final String COUNTRY_CODE_CONFIG_NAME = "country_code_config";

    /**
     * Private so that INSTANCE stays the only instance. The class holds no fields, so every call
     * reads the preference files afresh.
     */
    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * 玩家是否同意用户条款
     */
    public boolean isUserTermsAccepted(Context context) {
        // Defaults to false, so a fresh install counts as not having accepted the terms until
        // saveUserTermsStatus stores true.
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        return preferences.getBoolean("user_terms_status", false);
    }

    /**
     * 玩家是否同意用户条款
     */
    public void saveUserTermsStatus(Context context, boolean isAccept) {
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // apply() updates the in-memory map at once and writes to disk in the background, so an
        // immediate isUserTermsAccepted call already sees the new value.
        preferences.edit().putBoolean("user_terms_status", isAccept).apply();
    }

    /**
     * 玩家是否同意第三方登录隐私条款
     */
    public boolean isThirdLoginProtocolAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Stays false until saveThirdLoginProtocolStatus stores true.
        return preferences.getBoolean("third_login_protocol_status", false);
    }

    /**
     * 玩家是否同意第三方登录隐私条款
     */
    public void saveThirdLoginProtocolStatus(Context context, boolean isAccept) {
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("third_login_protocol_status", isAccept).apply();
    }

    public String getSinaAppKey(Context ctx) {
        // The application context opens the same named file the caller's context would, because
        // preference files are per app and looked up by name.
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Returns the string "-1" rather than null when no key was saved, unlike the QQ and Weixin
        // getters, which return null.
        return preferences.getString("evdavan_preference_sina_app_key", "-1");
    }

    public void saveSinaAppKey(Context ctx, String appId) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null or empty appId adds nothing, so the commit below writes no change and any
        // previously saved key is kept.
        if (!StringUtils.isEmptyOrNull(appId)) {
            editor.putString("evdavan_preference_sina_app_key", appId);
        }
        editor.commit();
    }

    public String getQqAppId(Context ctx) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Returns null until saveQqAppId has stored a non-empty id.
        return preferences.getString("evdavan_preference_qq_app_id", null);
    }

    public void saveQqAppId(Context ctx, String appId) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!StringUtils.isEmptyOrNull(appId)) {
            editor.putString("evdavan_preference_qq_app_id", appId);
        }
        editor.commit();
    }

    public String getWeixinAppId(Context ctx) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString("evdavan_preference_weixin_app_id", null);
    }

    public String getTaptapClientId(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Returns an empty string when nothing was saved, as does getTaptapClientToken.
        return preferences.getString("evdavan_preference_taptap_client_id", "");
    }

    public void saveTaptapClientId(Context ctx, String appId) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Written without an emptiness check, unlike the Sina, QQ and Weixin setters, so an empty
        // id replaces a stored one.
        editor.putString("evdavan_preference_taptap_client_id", appId);
        editor.commit();
    }

    public String getTaptapClientToken(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString("evdavan_preference_taptap_client_token", "");
    }

    public void saveTaptapClientToken(Context ctx, String appId) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("evdavan_preference_taptap_client_token", appId);
        editor.commit();
    }

    public void saveQrCodeAccountAppId(Context ctx, int appId) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as given. getQrCodeAccountAppId only returns it while the platform config is
        // enabled.
        editor.putInt("evdavan_preference_QR_code_account_app_id", appId);
        editor.commit();
    }

    public int getQrCodeAccountAppId(Context ctx) {
        // When CorePlatform reports the config as disabled, 0 is returned without reading the
        // file. A saved id is then hidden, not deleted.
        if (CorePlatform.getInstance().isConfigEnabled()) {
            SharedPreferences preferences = ctx.getApplicationContext()
                    .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
            return preferences.getInt("evdavan_preference_QR_code_account_app_id", 0);
        } else {
            return 0;
        }
    }

    public void saveQrCodeAccountPlatform(Context ctx, int platform) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("evdavan_preference_QR_code_account_platform", platform);
        editor.commit();
    }

    public int getQrCodeAccountPlatform(Context ctx) {
        // Uses the same gate as getQrCodeAccountAppId: the result is 0 whenever the config is
        // disabled or nothing was saved.
        if (CorePlatform.getInstance().isConfigEnabled()) {
            SharedPreferences preferences = ctx.getApplicationContext()
                    .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
            return preferences.getInt("evdavan_preference_QR_code_account_platform", 0);
        } else {
            return 0;
        }
    }

    public void saveWeixinAppId(Context ctx, String appId) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!StringUtils.isEmptyOrNull(appId)) {
            editor.putString("evdavan_preference_weixin_app_id", appId);
        }
        editor.commit();
    }

    public void saveWeixinPayH5Referer(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Empty or null data keeps the previously stored referer.
        if (!StringUtils.isEmptyOrNull(data)) {
            editor.putString("evdavan_preference_weixin_pay_h5_referer", data);
        }
        editor.commit();
    }

    public String getWeixinPayH5Referer(Context ctx) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Returns null until a non-empty referer has been saved.
        return preferences.getString("evdavan_preference_weixin_pay_h5_referer", null);
    }

    public void saveAppInfo(Context ctx, AppInfo info) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The three AppInfo fields go under separate keys in one commit, so getAppInfo sees either
        // all of them or, before the first save, none.
        editor.putInt("evdavan_preference_app_id", info.getAppId());
        editor.putString("evdavan_preference_app_key", info.getAppKey());
        editor.putInt("evdavan_preference_app_channel_id", info.getChannelId());
        editor.commit();
    }

    public int[] getLoginOptionConfig(Context ctx) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // The option list is stored as one JSON string written by saveLoginOptionConfig.
        String loginOptionConfig = preferences.getString("KEY_LOGIN_OPTION_CONFIG", "");
        if (!StringUtils.isEmptyOrNull(loginOptionConfig)) {
            // The string goes through ViewInjector2.parseOptions and then toOptionArray to give
            // the int array. A missing or empty value yields null, so callers must handle null.
            return ViewInjector2.toOptionArray(ViewInjector2.parseOptions(loginOptionConfig));
        }
        return null;
    }

    public void saveLoginOptionConfig(Context ctx, ArrayList listConfig) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String result = null;
        // A null list leaves the stored config untouched, and the commit then writes nothing new.
        if (listConfig != null) {
            result = ViewInjector2.toJsonString(listConfig);
            editor.putString("KEY_LOGIN_OPTION_CONFIG", result);
        }
        editor.commit();
    }

    public AppInfo getAppInfo(Context ctx) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Only the presence of the app id key decides the result. A stored id of 0 still returns
        // an AppInfo, while a file that was never saved returns null.
        boolean hasAppId = preferences.contains("evdavan_preference_app_id");
        if (hasAppId) {
            AppInfo info = new AppInfo();
            info.setAppId(preferences.getInt("evdavan_preference_app_id", 0));
            info.setAppKey(preferences.getString("evdavan_preference_app_key", null));
            info.setChannelId(preferences.getInt("evdavan_preference_app_channel_id", 0));
            return info;
        }
        return null;
    }

    public ArrayList<CountryCode> getCountryCodes(Context mContext) {
        ArrayList<CountryCode> list = null;
        // Returns null, never an empty list, for a null context, for missing or empty JSON, and
        // for JSON that Gson cannot parse.
        if(mContext == null){
           return list;
        }
        SharedPreferences preferences = mContext.getApplicationContext().getSharedPreferences(COUNTRY_CODE_CONFIG_NAME, Context.MODE_PRIVATE);
        String jsonString = preferences.getString(KEY_COUNTRY_CODE, "");
        if(TextUtils.isEmpty(jsonString)){
            return list;
        }

        try{
            Gson mGson = new Gson();
            // The anonymous TypeToken subclass keeps the generic ArrayList<CountryCode> type at
            // runtime, so Gson builds CountryCode objects instead of plain maps.
            TypeToken<ArrayList<CountryCode>> type = new  TypeToken<ArrayList<CountryCode>>(){};
            list = mGson.fromJson(jsonString, type.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public void saveCountryCodes(Context mContext, ArrayList<CountryCode> list) {
        // A null context or null list returns without writing, so this method cannot clear a
        // stored list.
        if(mContext == null || list == null){
            return;
        }
        SharedPreferences preferences = mContext.getApplicationContext().getSharedPreferences(COUNTRY_CODE_CONFIG_NAME, Context.MODE_PRIVATE);
        Gson mGson = new Gson();
        // commit() blocks until the write finishes, so the list is on disk when the method
        // returns.
        preferences.edit().putString(KEY_COUNTRY_CODE,mGson.toJson(list)).commit();
    }

    public String getOneKeyLoginInfo(Context ctx) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Returns null until saveOneKeyLoginInfo runs.
        return preferences.getString("evdavan_preference_one_key_login_info", null);
    }

    public void saveOneKeyLoginInfo(Context ctx, String info) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("evdavan_preference_one_key_login_info", info);
        editor.commit();
    }

    //保存游戏是否正常激活上报成功标记
    public void saveActivatedStatus(Context context, boolean isActivated) {
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // isActivated defaults to false, so activation counts as missing until this stores true.
        preferences.edit().putBoolean("evdavan_activated", isActivated).apply();
    }

    //获取游戏是否正常激活标记
    public boolean isActivated(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        return preferences.getBoolean("evdavan_activated", false);
    }

    //保存是否同意剪切板读取
    public void saveClipboardAgreed(Context context, boolean isAgreed) {
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("evdavan_agree_clipboard", isAgreed).apply();
    }

    //是否同意剪切板读取
    public boolean isClipboardAgreed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Stays false until saveClipboardAgreed stores true, so clipboard reading starts as not
        // agreed.
        return preferences.getBoolean("evdavan_agree_clipboard", false);
    }

    //获取上次登录的用户id
    public Long getLastLoginUserId(Context context) {
        // Kept in its own "lastLoginAccount" file. A result of 0 means no login id was saved.
        SharedPreferences preferences = context.getSharedPreferences("lastLoginAccount", Context.MODE_PRIVATE);
        return preferences.getLong("lastLoginUserID", 0L);
    }

    //保存上次登录的用户id
    public void saveLastLoginUserId(Context context, Long userID) {
        SharedPreferences preferences = context.getSharedPreferences("lastLoginAccount", Context.MODE_PRIVATE);
        // userID is unboxed for putLong, so it must not be null.
        preferences.edit().putLong("lastLoginUserID", userID).commit();
    }

    //保存otpKey
    public void saveOtpKey(Context context, long userId, String otpKey) {
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Keys are suffixed with the user id, so each account keeps its own OTP key, for example
        // "evdavan_otp_key_1001".
        preferences.edit().putString("evdavan_otp_key_"+userId, otpKey).apply();
    }

    //获取otpKey
    public String getOtpKey(Context context, long userId) {
        SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Returns null when this user has no key. Keys for other user ids are independent.
        return preferences.getString("evdavan_otp_key_"+userId, null);
    }

    /**
     * Generic setter that writes into the shared app info file. A caller-chosen key therefore
     * lives alongside the named settings above and can overwrite them.
     */
    public void putBooleanPref(Context ctx, String key, boolean value) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanPref(Context ctx, String key, boolean defValue) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Returns defValue when the key is absent; getIntPref below behaves the same way.
        return preferences.getBoolean(key, defValue);
    }

    public void putIntPref(Context ctx, String key, int value) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntPref(Context ctx, String key, int defValue) {
        SharedPreferences preferences = ctx.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public void saveWebViewConfig(Context context, WebViewUrlWithFans urlWithFans) {
        // A null config is ignored, so removing the stored value has to go through
        // clearWebViewConfig.
        if (urlWithFans != null) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            // The whole object is serialized by Gson into one JSON string under a single key.
            String json = gson.toJson(urlWithFans);
            editor.putString("preference_webview_url", json);
            editor.commit();
        }
    }

    public WebViewUrlWithFans getWebViewConfig(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String webViewJson = preferences.getString("preference_webview_url", "");
        // Returns null when nothing is stored. A stored string that Gson cannot parse is not
        // caught here, so the exception reaches the caller.
        if (TextUtils.isEmpty(webViewJson)) {
            return null;
        }
        TypeToken<WebViewUrlWithFans> type = new TypeToken<WebViewUrlWithFans>() {
        };
        return gson.fromJson(webViewJson, type.getType());
    }

    public void clearWebViewConfig(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removing the key makes getWebViewConfig return null afterwards.
        editor.remove("preference_webview_url");
        editor.commit();
    }

    /**
     * 私信会话的草稿，没有保存过时为""
     */
    public String getDraft(Context context, long sessionId) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // The key is CommonUtils.PREF_SESSION_DRAFT_FORMAT filled with the session id, giving one
        // draft per session.
        return preferences.getString(String.format(CommonUtils.PREF_SESSION_DRAFT_FORMAT, sessionId), "");
    }

    /**
     * 保存私信会话的草稿
     */
    public void saveDraft(Context context, long sessionId, String draft) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Overwrites only this session's draft, using the same key format as getDraft. The commit
        // is synchronous.
        preferences.edit().putString(String.format(CommonUtils.PREF_SESSION_DRAFT_FORMAT, sessionId), draft).commit();
    }

    /**
     * 当前账号在私信会话中已读到的最后一条消息id，没有保存过时为0
     */
    public long getLastReadMessageId(Context context, long sessionId) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // The key combines the current user id and the session id, so read positions are kept per
        // account. A current account is required, because its user id is read without a null
        // check.
        long userId = CorePlatform.getInstance().getCurrentAccount(context).getUserId();
        return preferences.getLong(String.format(CommonUtils.PREF_MESSAGE_NEW_MARK_FORMAT, userId, sessionId), 0L);
    }

    /**
     * 保存当前账号在私信会话中已读到的最后一条消息id
     */
    public void saveReadMessageId(Context context, long sessionId, long messageId) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE);
        // Uses the same user-and-session key as getLastReadMessageId. A value written under one
        // account is therefore not seen after switching accounts.
        long userId = CorePlatform.getInstance().getCurrentAccount(context).getUserId();
        preferences.edit().putLong(String.format(CommonUtils.PREF_MESSAGE_NEW_MARK_FORMAT, userId, sessionId), messageId).commit();
    }
}
