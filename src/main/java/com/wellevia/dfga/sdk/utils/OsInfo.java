/*
 * Derives times in milliseconds from the wall clock, the boot clock and package info.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

/**
 * 系统时间信息（毫秒）
 */
public class OsInfo {

    /**
     * 系统启动时刻
     */
    public static long getLaunchTime() {
        // Wall time now minus the time since boot gives the boot moment in epoch millis; the
        // result moves if the user changes the wall clock.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * 应用首次安装时刻，读取失败时为 0
     */
    public static long getActiveTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 系统已运行时长
     */
    public static long getUptime() {
        return SystemClock.elapsedRealtime();
    }
}
