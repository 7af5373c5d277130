/*
 * Reads system memory figures from ActivityManager.MemoryInfo, fetched fresh on every call, along
 * with the heap limit from Runtime. Sizes are given in kilobytes and usage as a percentage.
 */
package com.wellevia.dfga.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 内存信息（KB）
 */
public class MemoryUtil {

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static long getTotalMemory(Context context) {
        // totalMem and availMem are in bytes, so dividing by 1024 gives kilobytes.
        return memoryInfo(context).totalMem / 1024;
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem / 1024;
    }

    public static long getAppMaxMemory() {
        return Runtime.getRuntime().maxMemory() / 1024;
    }

    /**
     * 系统内存占用率（百分比）
     */
    public static double getMemoryUsage(Context context) {
        ActivityManager.MemoryInfo memoryInfo = memoryInfo(context);
        // Guards against dividing by zero when no total is reported.
        if (memoryInfo.totalMem == 0) {
            return 0;
        }
        // Used share of the total; 4000000 total and 1000000 available bytes give
        // 3000000*100/4000000 = 75.0.
        return (memoryInfo.totalMem - memoryInfo.availMem) * 100.0 / memoryInfo.totalMem;
    }
}
