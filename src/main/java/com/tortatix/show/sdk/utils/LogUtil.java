/*
 * Forwards error and debug messages to Android's Log only while the public DEBUG flag is true; the
 * one-argument forms use Constants.TAG as the tag.
 */
package com.tortatix.show.sdk.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    public static boolean DEBUG = false;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        e(Constants.TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(Constants.TAG, msg);
    }
}
