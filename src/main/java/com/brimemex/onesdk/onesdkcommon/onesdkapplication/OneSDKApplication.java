/*
 * Application base class that starts the crash SDK from manifest meta-data before initializing
 * OneSDK, so crash capture is in place before OneSDK and channel code run.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkapplication;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.open.UserStrategy;
import com.brimemex.android.library.crashsdk.sys.CrashCore;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

/**
 * 接入 OneSDK 的游戏 Application 需继承此类：创建时先启动崩溃 SDK，再把 Application 交给 OneSDK 和渠道。
 */
public class OneSDKApplication extends Application {

    private static final String TAG = "OneSDK";

    /**
     * 应用在 manifest meta-data 里配置的崩溃 SDK appId 和 appKey
     */
    private static final String META_CRASH_APP_ID = "crashsdk_appId";
    private static final String META_CRASH_APP_KEY = "crashsdk_appKey";

    @Override
    public void onCreate() {
        super.onCreate();
        initCrashSDK();
        // Runs after initCrashSDK, which returns without throwing when meta-data is absent, so
        // OneSDK starts even with crash reporting off.
        OneSDKManagerAPI.INSTANCE.init(this);
    }

    private void initCrashSDK() {
        Bundle metaData = null;
        try {
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "initCrashSDK: no application info", e);
        }
        // With no meta-data block, the crash SDK is silently skipped. If meta-data exists but the
        // appId entry is missing, String.valueOf(null) passes the text "null"; a missing appKey
        // passes null.
        if (metaData == null) {
            return;
        }
        // aapt 把纯数字的值存为整数，所以 appId 按对象取再转成字符串
        CrashCore.INSTANCE.init(this, NetCoreAPI.Net.NET_MAINLAND, new UserStrategy(
                String.valueOf(metaData.get(META_CRASH_APP_ID)), metaData.getString(META_CRASH_APP_KEY)));
    }
}
