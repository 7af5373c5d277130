/*
 * Process-wide developer switches held on a single enum instance. The fields are volatile, so a
 * value set on one thread is seen by threads that read it afterwards.
 */
package com.brimemex.android.library.crashsdk.open;

/**
 * 开发者设置，需在CrashCore.init之前设置。
 */
public enum DeveloperAPI {
    INSTANCE;

    /**
     * 崩溃文件是否存放在外部应用目录（getExternalFilesDir），默认存放在内部files目录。
     */
    public volatile boolean sExternalPath = false;

    /**
     * 调试用服务地址，例如 "http://127.0.0.1:8080"：设置后SDK接口（start/attach/trace）和COS上传都发往该地址，
     * 不设置时使用NetCoreAPI.Net的地址和服务端下发的COS域名。
     */
    public volatile String sServerUrl;
}
