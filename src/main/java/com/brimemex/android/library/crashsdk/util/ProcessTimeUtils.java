/*
 * Holds the elapsed-realtime stamp recorded at process start in a volatile static, so crash
 * handling on any thread can subtract it from the current time. Both context parameters are
 * unused.
 */
package com.brimemex.android.library.crashsdk.util;

import android.content.Context;

/**
 * 进程启动时间（SystemClock.elapsedRealtime），用于计算崩溃时进程已运行的时长。
 */
public final class ProcessTimeUtils {

    private static volatile long startElapsedRealtime;

    private ProcessTimeUtils() {
    }

    /**
     * Overwrites any earlier value, e.g. a start of 5000 ms and a crash at 65000 ms give 60 s of
     * uptime.
     */
    public static void recordStart(Context context, long elapsedRealtime) {
        startElapsedRealtime = elapsedRealtime;
    }

    /**
     * 0 until recordStart has run in this process.
     */
    public static long getStartElapsedRealtime(Context context) {
        return startElapsedRealtime;
    }
}
