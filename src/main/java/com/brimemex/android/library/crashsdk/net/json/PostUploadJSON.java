/*
 * Request body for the attach call that reports a crash. Like the start body, it carries app,
 * device and SDK info plus a sign, but it holds crashInfo instead of engine info. Unset fields
 * keep null or 0.
 */
package com.brimemex.android.library.crashsdk.net.json;

/**
 * attach接口请求JSON：崩溃上报.
 */
public class PostUploadJSON {
    private String appId;
    /**
     * 时间戳(秒).
     */
    private long timestamp;
    private String groupId;
    private String devMsg;
    private DeviceInfoData deviceInfo;
    private AppInfoData appInfo;
    private SDKInfoData sdkInfo;
    private CrashInfoData crashInfo;
    /**
     * 签名，见JSONAPI.sign.
     */
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimestamp(long timestamp) {
        // Takes seconds, the same unit as the start body's timestamp.
        this.timestamp = timestamp;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDevMsg(String devMsg) {
        this.devMsg = devMsg;
    }

    /**
     * The nested-object getters return the stored reference, so changes made through them show up
     * in this body.
     */
    public DeviceInfoData getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoData deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public AppInfoData getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoData appInfo) {
        this.appInfo = appInfo;
    }

    public SDKInfoData getSdkInfo() {
        return sdkInfo;
    }

    public void setSdkInfo(SDKInfoData sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public CrashInfoData getCrashInfo() {
        return crashInfo;
    }

    public void setCrashInfo(CrashInfoData crashInfo) {
        this.crashInfo = crashInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
