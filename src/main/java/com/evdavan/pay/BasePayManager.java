/*
 * Holds the state shared by payment managers: the stored app config, the current user, game server
 * details and a close callback. ensureConfigLoaded reads the config lazily from ConfigStorage
 * using the attached application context, so a context must be attached before the config getters
 * or setters are used. Without a context or a stored config, the getters fall back to 0, an empty
 * string or true, and the config setters do nothing. The sandbox flag lives only in memory. The
 * two pay methods do nothing here and are overridden by EvdavanPayManager.
 */
package com.evdavan.pay;

import android.content.Context;

import com.evdavan.pay.bean.PayResult;

public abstract class BasePayManager {

    public interface PayResultCallback {
        void onPayResult(PayResult result);
    }

    public interface CloseCallback {
        void onClose();
    }

    private Context context;
    //是否沙盒
    private boolean sandbox;

    private PayConfig config;
    private UserInfo userInfo;
    private ServerInfo serverInfo;
    private CloseCallback closeCallback;

    /**
     * Default user server URL
     */
    private static final String DEFAULT_USER_URL = "https://user.paysdk.example";

    public BasePayManager() {
    }

    protected BasePayManager(Context context) {
        attachContext(context);
    }

    /**
     * Caches a successful load. A miss leaves config null, so each later call queries storage
     * again until a config is saved or setConfig supplies one.
     */
    private boolean ensureConfigLoaded() {
        if (config != null) {
            return true;
        }
        config = ConfigStorage.loadConfig(context);
        return config != null;
    }

    public int getAppId() {
        if (!ensureConfigLoaded()) {
            return 0;
        }
        return config.getAppId();
    }

    //get game app_key
    public String getAppKey() {
        if (!ensureConfigLoaded()) {
            return "";
        }
        return config.getAppKey();
    }

    public int getChannelId() {
        if (!ensureConfigLoaded()) {
            return 0;
        }
        return config.getChannelId();
    }

    public long getUserId() {
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getUserId();
    }

    //get UserInfo
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserToken() {
        if (userInfo == null) {
            return "";
        }
        return userInfo.getToken();
    }

    public String getServerName() {
        if (serverInfo != null) {
            return serverInfo.getName();
        }
        return "";
    }

    public String getServerUrl() {
        if (serverInfo != null) {
            String url = serverInfo.getUrl();
            // An unset server, or a null or empty URL, falls back to the default, so
            // setServerUrl("") still yields DEFAULT_USER_URL.
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        return DEFAULT_USER_URL;
    }

    public boolean isFullScreen() {
        if (ensureConfigLoaded()) {
            return config.isFullScreen();
        }
        return true;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    /**
     * When a config exists, the change is written back to storage at once so later loads see it;
     * without one the call is silently ignored.
     */
    public void setFullScreen(boolean fullScreen) {
        if (ensureConfigLoaded()) {
            config.setFullScreen(fullScreen);
            ConfigStorage.saveConfig(context, config);
        }
    }

    /**
     * Keeps the application context rather than the given one, so no activity is held. A null
     * argument throws here.
     */
    protected void attachContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Replaces the cached config in memory only and does not persist it. Passing null makes the
     * next access reload from storage.
     */
    public void setConfig(PayConfig config) {
        this.config = config;
    }

    public void setDebugLog(boolean debugLog) {
        if (ensureConfigLoaded()) {
            config.setDebugLog(debugLog);
            ConfigStorage.saveConfig(context, config);
        }
    }


    /**
     * Reuses the existing UserInfo object, so a reference obtained earlier from getUserInfo sees
     * the new id and token. A null callback keeps the one set before.
     */
    public void setUserInfo(long userId, String token, CloseCallback closeCallback) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setUserId(userId);
        userInfo.setToken(token);
        if (closeCallback != null) {
            this.closeCallback = closeCallback;
        }
    }

    //set game server Url
    public void setServerUrl(String serverUrl){
        if(serverInfo == null){
            serverInfo = new ServerInfo();
        }
        serverInfo.setUrl(serverUrl);
    }

    /**
     * Clears the user first, then finishes every collected activity, then notifies the close
     * callback. The callback stays set for later logouts.
     */
    public void logout() {
        userInfo = null;
        ActivityCollector.getInstance().finishAll();
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    //set game server name
    public void setServerName(String serverName){
        if(serverInfo == null){
            serverInfo = new ServerInfo();
        }
        serverInfo.setName(serverName);
    }

    public void payWithOrder(Context context, Order order, UserInfo userInfo,
                             CloseCallback closeCallback, PayResultCallback payResultCallback) {
    }

    public void payWithEvdavanOrderId(Context context, long orderId, UserInfo userInfo,
                                    CloseCallback closeCallback, PayResultCallback payResultCallback) {
    }

}
