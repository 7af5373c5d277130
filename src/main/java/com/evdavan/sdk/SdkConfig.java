/*
 * Singleton for login configuration. It keeps the server-sent AppConfig in memory, and
 * applyLoginConfig mirrors its fields into AppPreferences, so the getters can fall back to stored
 * values while configData is absent. Several getters cache their first preference read in fields
 * (client id, phone-state flag, fast-login decision, per-user cached value), so later preference
 * writes are not seen through them. The fast-login decision is drawn at random per carrier and
 * computed once per process.
 */
package com.evdavan.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.bean.AppConfig;
import com.evdavan.sdk.bean.OneKeyConfig;
import com.evdavan.sdk.bean.UserAuthResponse;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.net.JsonHelper;
import com.evdavan.sdk.util.LogUtil;

public class SdkConfig {

    private static final String TAG = "EvdavanConfig";
    private boolean autoOpenEnabled;
    private AppConfig configData;
    private long configTimestamp;
    /**
     * -1 means not read yet; a stored 1 means phone state is collected.
     */
    private int phoneStateRequest = -1;
    /**
     * -1 means not read yet. If the stored value is also -1, preferences are read on every call.
     */
    private int wmOauth2ClientId = -1;
    private boolean fastLoginAllowed;
    /**
     * Makes isFastLoginAllowed compute its random decision only once per process.
     */
    private boolean firstLoad = true;
    private UserAuthResponse appConfig;
    /**
     * Holds one user id with its value; a lookup for another user replaces it.
     */
    private Pair<Long, String> cachedValue;
    public static SdkConfig getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance lazily.
     */
    private static class SingletonHolder{
        private static final SdkConfig instance = new SdkConfig();
    }

    public void setAutoOpen(boolean isAutoOpen){
        autoOpenEnabled = isAutoOpen;
    }

    public AppConfig getConfigData() {
        return configData;
    }

    /**
     * Each server getter returns a different field of getServerConfig, or null when no config is
     * in memory or stored.
     */
    public String getPrimaryServer(Context context) {
        OneKeyConfig one = getServerConfig(context);
        return null == one ? null : one.getChuanglanOneKeyAppId();
    }

    public String getSecondaryServer(Context context) {
        OneKeyConfig one = getServerConfig(context);
        return null == one ? null : one.getAppKey();
    }

    public boolean isAutoOpen() {
        return autoOpenEnabled;
    }

    public int getClientId(Context context) {
        if (wmOauth2ClientId == -1) {
            wmOauth2ClientId = AppPreferences.getInstance().getIntPref(context,
                    "evdavan_preference_wm_oauth2_client_id", -1);
        }
        return wmOauth2ClientId;
    }

//    默认为全屏
    public boolean isFullScreenEnabled(Context context){
        return AppPreferences.getInstance().getBooleanPref(context,"isFullScreen",true);
    }

    public boolean isRequestPhoneState(Context context) {
        // Reads preferences once; when nothing is stored the default 0 means false.
        if (phoneStateRequest == -1) {
//            默认不收集
            phoneStateRequest = AppPreferences.getInstance().getIntPref(context,
                    "evdavan_preference_request_phone_state", 0);
        }

        return phoneStateRequest == 1;
    }

    public boolean isFastLoginAllowed(Context context) {
        // 只在启动时判断一次
        if (firstLoad) {
            firstLoad = false;
            fastLoginAllowed = shouldShowFastLogin(context);
        }
        return fastLoginAllowed;
    }

    private SdkConfig() {
    }

    public void setFullScreen(Context context,boolean isFullScreen) {
        AppPreferences.getInstance().putBooleanPref(context,"isFullScreen",isFullScreen);
    }

    public boolean isWmPassportSwitchOn(Context context) {
        // The in-memory config takes precedence; otherwise the stored switch is used, and its
        // default 0 means off.
        if (configData != null) {
            return configData.getActivityWmPassportSwitch() == 1;
        } else {
            return AppPreferences.getInstance().getIntPref(context, "evdavan_activity_wm_passport_switch", 0) == 1;
        }
    }

    public String getThirdServer(Context context){
        OneKeyConfig one = getServerConfig(context);
        return null == one ? null : one.getOneKeyAppId();
    }
    /**
     * Uses the in-memory config's one-key entry first. If it is missing, even while configData is
     * set, it falls back to the JSON saved by applyLoginConfig, and returns null when neither
     * exists.
     */
    public OneKeyConfig getServerConfig(Context context) {
        OneKeyConfig one = null;
        if (configData != null){
            one = configData.getOneKeySmsLogin();
        }
        if (one == null){
            String json = AppPreferences.getInstance().getOneKeyLoginInfo(context);
            if (json != null){
                return JsonHelper.fromJson(json,OneKeyConfig.class);
            }
        }

        return one;
    }

    /**
     * appConfig must be non-null. The nested client config and the one-key entry are written only
     * when present, so a config without them leaves the earlier stored values in place.
     */
    public void applyLoginConfig(Context context, AppConfig appConfig) {
        configData = appConfig;
        AppPreferences.getInstance().putIntPref(context, "evdavan_preference_request_phone_state", appConfig.getImei());
        AppPreferences.getInstance().putIntPref(context, "evdavan_preference_wm_oauth2_client_id", appConfig.getWmOauth2ClientId());
        AppConfig.TaptapConfig taptap = appConfig.getTaptap();
        if (null != taptap) {
            AppPreferences.getInstance().saveTaptapClientId(context, taptap.getClientId());
            AppPreferences.getInstance().saveTaptapClientToken(context, taptap.getClientToken());
        }
        if (appConfig.getOneKeySmsLogin() != null) {
            AppPreferences.getInstance().saveOneKeyLoginInfo(context, JsonHelper.toJson(appConfig.getOneKeySmsLogin()));
        }
        AppPreferences.getInstance().putIntPref(context, "evdavan_activity_wm_passport_switch", appConfig.getActivityWmPassportSwitch());
    }

    /**
     * Set only through setConfigTimestamp.
     */
    public long getConfigTimestamp() {
        return configTimestamp;
    }

    public boolean hasLoginConfig() {
        // True only when a config is in memory and its getAce() is non-null.
        return configData != null && configData.getAce() != null;
    }

    /**
     * Requires option 15 in the login options and a non-empty probability string of dash-separated
     * percentages. A carrier type n greater than 0 picks the nth entry, type 0 picks the first,
     * and a negative type returns false. A draw from 0 to 99 at or below the entry passes. For
     * example, with "30-50-80" and carrier 2 the entry is 50, so draws 0 to 50 pass, 51 of 100.
     */
    public boolean shouldShowFastLogin(Context context) {
//        15-一键登录，按运营商配置的概率决定是否显示
        if (configData == null) {
            LogUtil.warn(TAG, "checkShowFastLogin: checkShowFastLogin is null");
            return false;
        } else {

            if (configData.getLoginOptionConfig() == null || !configData.getLoginOptionConfig().contains(15)) {
                LogUtil.warn(TAG, "checkShowFastLogin: not contains config of onFastLogin");
                return false;
            } else {

                if (configData.getOneKeySmsLogin() == null) {
                    LogUtil.warn(TAG, "checkShowFastLogin: OneKeySmsLogin is null");
                    return false;
                }

                String probabilityStr = configData.getOneKeySmsLogin().getProbability();
                if (TextUtils.isEmpty(probabilityStr)) {
                    LogUtil.warn(TAG, "checkShowFastLogin: probabilityStr is empty");
                    return false;
                }

                String[] probabilities = probabilityStr.split("-");

                int carrierInt = DeviceUtil.getSimOperatorType(context);
                LogUtil.info(TAG, "checkShowFastLogin: carrierInt is " + carrierInt);
                boolean result = false;

                int probability = 0;

                if (carrierInt > 0) {
                    probability = Integer.parseInt(probabilities[carrierInt - 1]);
                    int randomNum = (int) (Math.random() * 100);
                    LogUtil.info(TAG, "checkShowFastLogin: randomNum = " + randomNum);
//                    等于也鞥
                    if (randomNum <= probability) {
                        result = true;
                    }
                } else if (carrierInt == 0) {
                    probability = Integer.parseInt(probabilities[0]);
                    int randomNum = (int) (Math.random() * 100);
                    LogUtil.info(TAG, "checkShowFastLogin: randomNum = " + randomNum);
//                    等于也鞥
                    if (randomNum <= probability) {
                        result = true;
                    }
                } else {
//                    获取不到CarrierId和类型直接放弃
                    result = false;
                }
                LogUtil.info(TAG, "checkShowFastLogin: " +
                        "carrier = " + carrierInt + " -- probability =" + probability);
                return result;
            }
        }
    }

    public void setAppConfig(UserAuthResponse config) {
        appConfig = config;
    }

    public UserAuthResponse getAppConfig() {
        return appConfig;
    }

    /**
     * Reloads from AppPreferences only when the cached pair belongs to another user; a null from
     * preferences is cached as well.
     */
    public String getCachedValue(Context context, long userId) {
        if (cachedValue == null || cachedValue.first != userId) {
            cachedValue = new Pair<>(userId, AppPreferences.getInstance().getOtpKey(context, userId));
        }
        return cachedValue.second;
    }

    public void setCachedValue(long userId, String otpKey) {
        // Replaces the cached pair without writing anything to preferences.
        cachedValue = new Pair<>(userId, otpKey);
    }

    public void setConfigTimestamp(long timestamp) {
        configTimestamp = timestamp;
    }
}
