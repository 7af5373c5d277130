/*
 * Routes skin debug messages to Logcat under one tag; d drops them unless setDebug(true) was
 * called, logging being off by default.
 */
package com.brimemex.support.skin.util;

import android.util.Log;

/**
 * 换肤日志，仅在调试模式下输出
 */
public class SkinLogger {
    private static final String TAG = "SkinSupport";
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
