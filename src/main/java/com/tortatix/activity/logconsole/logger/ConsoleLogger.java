/*
 * Writes console messages to Logcat under one fixed tag; a null message is logged as the text
 * null.
 */
package com.tortatix.activity.logconsole.logger;

import android.util.Log;

/**
 * 日志控制台自身的日志。
 */
public class ConsoleLogger {

    private static final String TAG = "wp_log_console";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
