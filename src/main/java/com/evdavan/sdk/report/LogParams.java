/*
 * Mutable holder of device, network and app details that LogParamsProvider fills in and refreshes.
 * Fields are written through setters; only a few have getters, and toString renders every reported
 * field into one string. The key pair and client type are never written here and always come back
 * as empty strings.
 */
package com.evdavan.sdk.report;

public final class LogParams {

    /**
     * 登录用户ip
     */
    private String ip;

    /**
     * 登录游戏版本
     */
    private String appVersion;

    /**
     * Filled from DeviceInfo2.getDeviceId by LogParamsProvider.
     */
    private String deviceId;

    /**
     * No method in this class assigns it, so toString prints it as 'null'.
     */
    private String subscriberId;

    /**
     * wifi名称
     */
    private String SSID;

    /**
     * wifi硬件id
     */
    private String BSSID;

    /**
     * mac地址
     */
    private String mac;

    private String extId;

    private String deviceModel;

    /**
     * 手机系统
     */
    private String deviceSys;

    /**
     * 运营商
     */
    private String deviceCarrier;

    /**
     * Only resetBreakout writes it, setting it to 0, which is also the int default.
     */
    private int breakout;

    /**
     * Set from DeviceInfo2 by LogParamsProvider; the units are whatever DeviceInfo2 returns.
     */
    private long freeMemory;

    private long totalMemory;

    private long freeDisk;

    private long totalDisk;

    /**
     * Holds the screen size as "widthXheight" in pixels, for example "1080X1920" for a 1080 by
     * 1920 display.
     */
    private String PPI;

    /**
     * LogParamsProvider sets it to "wifi", "cell" or "other" according to the network type.
     */
    private String network;

    /**
     * Starts as "" rather than null, so getDeviceName returns an empty string until a name is set.
     */
    private String deviceName = "";

    /**
     * No method in this class assigns it, so toString prints it as 'null'.
     */
    private String phoneNum;

    /**
     * Filled from DeviceUtils.getDeviceUUID.
     */
    private String uniqueId;

    private String sdkVersion;

    /**
     * Left untouched by the provider when the network is neither wifi nor cell, so an earlier
     * value can remain.
     */
    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setMac(String mac) {
        this.mac = mac;
    }

    public final void setExtId(String extId) {
        this.extId = extId;
    }

    public final String getDeviceModel() {
        return deviceModel;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final String getDeviceSys() {
        return deviceSys;
    }

    public final void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public final void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    /**
     * Sets the counter back to 0.
     */
    public final void resetBreakout() {
        this.breakout = 0;
    }

    public final void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public final void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public final void setFreeDisk(long freeDisk) {
        this.freeDisk = freeDisk;
    }

    public final void setTotalDisk(long totalDisk) {
        this.totalDisk = totalDisk;
    }

    public final void setPPI(String PPI) {
        this.PPI = PPI;
    }

    public final void setNetwork(String network) {
        this.network = network;
    }

    public final String getUniqueId() {
        return uniqueId;
    }

    public final void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public final void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public final void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Null string fields appear as 'null' inside the quotes. The key for extId is written as
     * "extid". The key pair and client type are not included.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LogParams{");
        sb.append("ip='").append(ip).append('\'');
        sb.append(", appVersion='").append(appVersion).append('\'');
        sb.append(", deviceId='").append(deviceId).append('\'');
        sb.append(", subscriberId='").append(subscriberId).append('\'');
        sb.append(", mac='").append(mac).append('\'');
        sb.append(", extid='").append(extId).append('\'');
        sb.append(", deviceModel='").append(deviceModel).append('\'');
        sb.append(", deviceSys='").append(deviceSys).append('\'');
        sb.append(", deviceCarrier='").append(deviceCarrier).append('\'');
        sb.append(", breakout=").append(breakout);
        sb.append(", freeMemory=").append(freeMemory);
        sb.append(", totalMemory=").append(totalMemory);
        sb.append(", freeDisk=").append(freeDisk);
        sb.append(", totalDisk=").append(totalDisk);
        sb.append(", PPI='").append(PPI).append('\'');
        sb.append(", network='").append(network).append('\'');
        sb.append(", phoneNum='").append(phoneNum).append('\'');
        sb.append(", uniqueId='").append(uniqueId).append('\'');
        sb.append(", sdkVersion='").append(sdkVersion).append('\'');
        sb.append(", SSID='").append(SSID).append('\'');
        sb.append(", BSSID='").append(BSSID).append('\'');
        sb.append(", deviceName='").append(deviceName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Key pair and client type that the web pages receive in their common params. Nothing in the
     * SDK sets them, so they stay empty.
     */
    private String publicKey = "";
    private String privateKey = "";
    private String clientType = "";

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getClientType() {
        return clientType;
    }
}
