/*
 * Sends SDK logs to android.util.Log under one tag. Every level except error is gated by a static
 * debug flag, which setDebug changes for the whole process.
 */
package com.tortatix.activity.utils;

import android.util.Log;

/**
 * ActivitySDK 日志。d/i/v 只在 Debug 模式输出，e 总是输出。
 */
public class Logger {

    private static final String TAG = "ActivitySDK";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        // String.valueOf turns a null msg into the text "null", so Log never receives a null
        // message.
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Uses the caller's tag instead of the SDK tag; TraceLogger flushes its lines through this
     * overload.
     */
    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String format, Object... args) {
        if (debug) Log.d(TAG, String.format(format, args));
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (debug) Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
