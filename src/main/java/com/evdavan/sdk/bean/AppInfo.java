/*
 * Holds an app's id, name, key and channel id, set through setters; until they are called the
 * defaults are 0, empty strings and channel -1.
 */
package com.evdavan.sdk.bean;

public class AppInfo {
    private int appId = 0;
    private String appName = "";
    private String appKey = "";
    private int channelId = -1;

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getChannelId() {
        return channelId;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appId=" + appId +
                ", appKey='" + appKey + '\'' +
                ", channelId=" + channelId +
                "} " + super.toString();
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
