/*
 * Mutable bag of app, device and network attributes that LogParamsProvider fills once and partly
 * refreshes later; readers use the getters or toString. Fields without a setter call keep their
 * defaults: null for strings, 0 for numbers, and "" for the fields that start as "".
 */
package com.evdavan.sdk.log;

public class LogParams {
    private String ip;
    private String appVersion;
    private String imei;
    private String subscriberId;
    private String mac;
    private String extId;
    private String deviceModel;
    private String deviceSystem;
    private String deviceCarrier;
    /**
     * LogParamsProvider always stores 0 here.
     */
    private int breakout;
    /**
     * Memory and disk figures come from DeviceUtil and are overwritten on each getLogParams
     * refresh, so they reflect the latest call, not the first.
     */
    private long freeMemory;
    private long totalMemory;
    private long freeDisk;
    private long totalDisk;
    /**
     * Holds the screen size as width X height in pixels, for example "1080X2340", not a density.
     */
    private String ppi;
    /**
     * Set by LogParamsProvider to one of "wifi", "cell" or "other".
     */
    private String network;
    private String phoneNumber;
    private String uniqueId;
    /**
     * Set by LogParamsProvider to a fixed literal, not read from the package.
     */
    private String sdkVersion;
    private String ssid;
    private String appId;
    private String bssid;
    private String miitOaid;
    /**
     * Starts as "" rather than null, so toString prints deviceName='' before a name is set.
     */
    private String deviceName = "";

    public String getAppId() {
        return this.appId;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setTotalDisk(final long totalDisk) {
        this.totalDisk = totalDisk;
    }

    public void setDeviceCarrier(final String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public void setDeviceModel(final String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceSystem(final String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public void setExtId(final String extId) {
        this.extId = extId;
    }

    public void setImei(final String imei) {
        this.imei = imei;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setMac(final String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return this.imei;
    }

    public String getIp() {
        return this.ip;
    }

    public String getMac() {
        return this.mac;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNetwork() {
        return this.network;
    }

    public String getPpi() {
        return this.ppi;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public long getTotalDisk() {
        return this.totalDisk;
    }

    public long getTotalMemory() {
        return this.totalMemory;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public String toString() {
        // The labels do not all match the field names (extid, deviceSys, PPI, phoneNum, SSID,
        // BSSID, miitOAID), and anything parsing this text must use them. Strings are quoted and
        // numbers are not, and an unset string prints as 'null'. For example, breakout 0 prints as
        // breakout=0.
        return "LogParams{ip='" + this.ip + '\'' + ", appVersion='" + this.appVersion + '\'' + ", imei='" + this.imei + '\'' + ", subscriberId='" + this.subscriberId + '\'' + ", mac='" + this.mac + '\'' + ", extid='" + this.extId + '\'' + ", deviceModel='" + this.deviceModel + '\'' + ", deviceSys='" + this.deviceSystem + '\'' + ", deviceCarrier='" + this.deviceCarrier + '\'' + ", breakout=" + this.breakout + ", freeMemory=" + this.freeMemory + ", totalMemory=" + this.totalMemory + ", freeDisk=" + this.freeDisk + ", totalDisk=" + this.totalDisk + ", PPI='" + this.ppi + '\'' + ", network='" + this.network + '\'' + ", phoneNum='" + this.phoneNumber + '\'' + ", uniqueId='" + this.uniqueId + '\'' + ", sdkVersion='" + this.sdkVersion + '\'' + ", SSID='" + this.ssid + '\'' + ", BSSID='" + this.bssid + '\'' + ", deviceName='" + this.deviceName + '\'' + ", miitOAID='" + this.miitOaid + '\'' + '}';
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBssid() {
        return this.bssid;
    }

    public int getBreakout() {
        return this.breakout;
    }

    public String getDeviceCarrier() {
        return this.deviceCarrier;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceSystem() {
        return this.deviceSystem;
    }

    public String getExtId() {
        return this.extId;
    }

    public long getFreeDisk() {
        return this.freeDisk;
    }

    public long getFreeMemory() {
        return this.freeMemory;
    }

    /**
     * Stores the OAID string from DeviceUtil.getMiitOaid; it is refreshed with the network data on
     * each getLogParams call.
     */
    public void setMiitOaid(final String oaid) {
        this.miitOaid = oaid;
    }

    public void setNetwork(final String network) {
        this.network = network;
    }

    public void setPpi(final String ppi) {
        this.ppi = ppi;
    }

    public String getMiitOaid() {
        return this.miitOaid;
    }

    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUniqueId(final String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setBreakout(final int breakout) {
        this.breakout = breakout;
    }

    public void setFreeMemory(final long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public void setBssid(final String bssid) {
        this.bssid = bssid;
    }

    public void setTotalMemory(final long totalMemory) {
        this.totalMemory = totalMemory;
    }

    /**
     * Called again on every refresh, so two readers holding the shared LogParams can see this
     * value change between reads.
     */
    public void setFreeDisk(final long freeDisk) {
        this.freeDisk = freeDisk;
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
