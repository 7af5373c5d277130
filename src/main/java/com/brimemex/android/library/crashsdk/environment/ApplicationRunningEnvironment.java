/*
 * Process-wide singleton that records static facts about the running app: a fixed SDK version
 * string, the app version as versionName(versionCode), and the OS release. collect() fills the
 * fields from CrashCore.sContext, isRecorded() checks that collect has run, and toJSON() builds a
 * fresh object on every call. It has no crash time.
 */
package com.brimemex.android.library.crashsdk.environment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.sys.CrashCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 作用：收集用户使用产品的手机环境数据 <br/>
 *
 */
public final class ApplicationRunningEnvironment implements CrashEnvironment {

    /**
     * 日志对象
     */
    private final CrashLogger logger = CrashLogger.getLogger("CrashSDK.ApplicationRunningEnvironment");

    /**
     * SDK版本
     */
    private String sdkVersion;

    /**
     * 产品版本
     */
    private String appVersion;
    /**
     * 当前设备系统版本号
     */
    private String deviceSystem;


    private static CrashEnvironment instance;
    private ApplicationRunningEnvironment() {
    }

    /**
     * Synchronized lazy creation, so concurrent first callers all get the same single instance.
     */
    public static synchronized CrashEnvironment getInstance() {
        if (instance == null) {
            instance = new ApplicationRunningEnvironment();
        }
        return instance;
    }

    @Override
    public void collect() {
        final Context context = CrashCore.sContext;
        // Throws before any field is touched, so a failed first call leaves isRecorded false.
        if (context == null) {
            throw new IllegalArgumentException("Current context don't allow be null.");
        }

        this.sdkVersion = "2.1.0.0";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for basic package info, enough for versionName and versionCode; a
            // NameNotFoundException is printed and leaves packageInfo null.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            // Example: versionName 3.4 and versionCode 340 give "3.4(340)"; a failed lookup stores
            // an empty string, which still counts as recorded.
            this.appVersion = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
        } else {
            this.appVersion = "";
        }
        this.deviceSystem = Build.VERSION.RELEASE;

        logger.log("/init: " + this.toString());
    }

    @Override
    public boolean isRecorded() {
        // True after any collect() that passes the context check, since both fields are then
        // non-null.
        return appVersion != null && sdkVersion != null;
    }

    @Override
    public JSONObject toJSON() {
        // Built anew on each call with no cache; before collect the null fields are left out,
        // because put drops null values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(RunningEnvironmentKeys.sdkVersion, sdkVersion);
            jsonObject.put(RunningEnvironmentKeys.appVersion, appVersion);
            jsonObject.put(RunningEnvironmentKeys.deviceSystem, deviceSystem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        logger.log("/toJSON: " + jsonObject.toString());

        return jsonObject;
    }

    @Override
    public String getCrashTime() {
        // 运行环境数据没有崩溃时间。
        return null;
    }

    @Override
    public String toString() {
        return "\n"
                + "{" + "sdkVersion"
                + " = " + sdkVersion + "\n"
                + "appVersion"
                + " = " + appVersion + "\n"
                + "deviceSystem"
                + " = " + deviceSystem
                + "}";
    }

    /**
     * 收集启动App时的信息的参数
     */
    public static final class RunningEnvironmentKeys {
        /**
         * SDK版本
         */
        public static String sdkVersion = "sdkVersion";
        /**
         * 产品版本
         */
        public static String appVersion = "appVersion";
        /**
         * 当前设备系统版本号
         */
        public static String deviceSystem = "deviceSystem";
    }
}
