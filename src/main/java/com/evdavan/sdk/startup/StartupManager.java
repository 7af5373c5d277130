/*
 * Eagerly created singleton whose init passes the context to ApiUrls.initSyncConfig; it holds no
 * state of its own.
 */
package com.evdavan.sdk.startup;

import android.content.Context;

import com.evdavan.sdk.net.ApiUrls;

/**
 * 渠道初始化时的启动准备：从同步配置读取平台和支付的服务域名（同SdkApiImpl.initAppInfo）
 */
public final class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ApiUrls.initSyncConfig(context);
    }
}
