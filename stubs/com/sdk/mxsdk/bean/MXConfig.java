package com.sdk.mxsdk.bean;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Init settings. The in-memory stand-in keeps no files, so only the log level is read (below 0:
 * no logging).
 */
public class MXConfig {
    private int logLevel;
    private String appCacheDir;
    private String appLogDir;
    private String appDBDir;
    private boolean syncOfflineMessage;
    private boolean synUnRead;

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
    }

    public void setAppLogDir(String appLogDir) {
        this.appLogDir = appLogDir;
    }

    public void setAppDBDir(String appDBDir) {
        this.appDBDir = appDBDir;
    }

    public void setSyncOfflineMessage(boolean syncOfflineMessage) {
        this.syncOfflineMessage = syncOfflineMessage;
    }

    public void setSynUnRead(boolean synUnRead) {
        this.synUnRead = synUnRead;
    }
}
