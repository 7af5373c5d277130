/*
 * Plain settings holder for the app id, app key, channel, screen orientation, debug logging and
 * full-screen mode, written to and read from JSON by ConfigStorage. Each field names its JSON key
 * explicitly with @SerializedName, so renaming a Java field does not change the stored keys.
 * @Expose only takes effect with a Gson built to exclude fields that lack it; the plain Gson in
 * ConfigStorage serializes all fields regardless.
 */
package com.evdavan.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayConfig {

    @Expose
    @SerializedName("isDebugLog")
    private boolean debugLog;
	@Expose
    @SerializedName("appId")
    private int appId;
	@Expose
    @SerializedName("appKey")
    private String appKey;
	@Expose
    @SerializedName("channelId")
    private int channelId;
	@Expose
    @SerializedName("screenOrientation")
    private int screenOrientation;
    @Expose
    @SerializedName("isFullScreen")
    private boolean fullScreen;


    public void setDebugLog(boolean isDebugLog) {
        this.debugLog = isDebugLog;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names isDebugLog and isFullScreen rather than the field
        // names.
        return "Config{" + "isDebugLog=" + debugLog + ", appId=" + appId + ", appKey='" +
                appKey + '\'' + ", channelId=" + channelId + ", screenOrientation=" + screenOrientation +
                ", isFullScreen=" + fullScreen + '}';
    }

    public int getAppId() {
        return appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
