/*
 * Configuration the host app hands to the crash SDK. The id and key are fixed at construction. The
 * optional fields start as null or 0 and are filled through setters that return this, so calls
 * chain, e.g. new UserStrategy(id, key).setGroupID(g).setRunMode(1).
 */
package com.brimemex.android.library.crashsdk.open;

/**
 * 接入方的应用配置，在CrashCore.init时传入；appID和appKEY必填，appKEY用于请求签名。
 */
public class UserStrategy {
    private final String appID;
    private final String appKEY;
    private String groupID;
    private String appChannel;
    private String appSubChannel;
    private String pluginVersion;
    /**
     * engineType and runMode stay 0 when their setters are never called.
     */
    private int engineType;
    private int runMode;

    /**
     * No check is made here, so a null id or key is stored as is.
     */
    public UserStrategy(String appID, String appKEY) {
        this.appID = appID;
        this.appKEY = appKEY;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKEY() {
        return appKEY;
    }

    public String getGroupID() {
        return groupID;
    }

    /**
     * Every setter overwrites its field without validation and returns the same mutable instance
     * rather than a copy.
     */
    public UserStrategy setGroupID(String groupID) {
        this.groupID = groupID;
        return this;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public UserStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public String getAppSubChannel() {
        return appSubChannel;
    }

    public UserStrategy setAppSubChannel(String appSubChannel) {
        this.appSubChannel = appSubChannel;
        return this;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public UserStrategy setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
        return this;
    }

    public int getEngineType() {
        return engineType;
    }

    public UserStrategy setEngineType(int engineType) {
        this.engineType = engineType;
        return this;
    }

    public int getRunMode() {
        return runMode;
    }

    public UserStrategy setRunMode(int runMode) {
        this.runMode = runMode;
        return this;
    }
}
