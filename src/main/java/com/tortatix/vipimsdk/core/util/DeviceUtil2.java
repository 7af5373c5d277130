/*
 * Static lookups of the app version code, the default locale, the device model and the OS release;
 * only the version lookup can fail, and it falls back to 0.
 */
package com.tortatix.vipimsdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

/**
 * 设备与应用信息
 */
public final class DeviceUtil2 {

    private DeviceUtil2() {
    }

    /**
     * @return 应用versionCode，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // Any failure, including a missing package, is logged only in debug mode and mapped to
            // 0.
            ErrorLogger.debugError(e, "getVersionCode error: %s", e.getMessage());
            return 0;
        }
    }

    /**
     * @return 系统语言，如 zh_CN
     */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    /**
     * zh_CN 转为 zh-CN
     */
    public static String formatLanguage(String language) {
        if (language == null) {
            return "";
        }
        // Replaces every underscore: zh_CN becomes zh-CN, while a bare en stays en.
        return language.replace('_', '-');
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
