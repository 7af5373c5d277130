/*
 * Request body for the start call, filled through setters only. It has no getters, so its fields
 * are read by field access, such as a JSON serializer. Any field left unset keeps its default:
 * null for objects and 0 for timestamp.
 */
package com.brimemex.android.library.crashsdk.net.json;

/**
 * start接口请求JSON.
 */
public class PostInitJSON {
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
    private EngineInfoData engineInfo;
    /**
     * 签名，见JSONAPI.sign.
     */
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Takes seconds, for example System.currentTimeMillis() / 1000; a millisecond value would be
     * 1000 times too large.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDevMsg(String devMsg) {
        this.devMsg = devMsg;
    }

    public void setDeviceInfo(DeviceInfoData deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppInfo(AppInfoData appInfo) {
        this.appInfo = appInfo;
    }

    public void setSdkInfo(SDKInfoData sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setEngineInfo(EngineInfoData engineInfo) {
        this.engineInfo = engineInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
