/*
 * Wraps android.util.Log. Every level has a plain, a tagged and a format overload, and all of them
 * route to doLog, which drops the output unless debug mode is on. A tagged message is logged under
 * the base tag joined to its own tag with a dash.
 */
package com.wellevia.dfga.sdk.utils;

import android.util.Log;

import java.util.Locale;

/**
 * SDK 日志，仅在调试模式下输出
 */
public class Logger {

    private static final String TAG = "DfgaSDK";
    /**
     * volatile, so setDebug on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean debugMode = false;

    public static void setDebug(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void i(String msg) {
        doLog(Log.INFO, null, msg);
    }

    public static void i(String tag, String msg) {
        doLog(Log.INFO, tag, msg);
    }

    public static void i(final String format, final Object... args) {
        // The format overloads format before doLog checks debugMode, so the formatting cost is
        // paid, and a mismatched format throws, even when logging is off.
        doLog(Log.INFO, null, String.format(Locale.getDefault(), format, args));
    }

    public static void d(String msg) {
        doLog(Log.DEBUG, null, msg);
    }

    public static void d(String tag, String msg) {
        doLog(Log.DEBUG, tag, msg);
    }

    /**
     * A call with exactly two String arguments picks the (tag, msg) overload, not this format
     * overload.
     */
    public static void d(final String format, final Object... args) {
        doLog(Log.DEBUG, null, String.format(Locale.getDefault(), format, args));
    }

    public static void w(String msg) {
        doLog(Log.WARN, null, msg);
    }

    public static void w(String tag, String msg) {
        doLog(Log.WARN, tag, msg);
    }

    public static void w(final String format, final Object... args) {
        doLog(Log.WARN, null, String.format(Locale.getDefault(), format, args));
    }

    public static void e(String msg) {
        doLog(Log.ERROR, null, msg);
    }

    public static void e(String tag, String msg) {
        doLog(Log.ERROR, tag, msg);
    }

    public static void e(final String format, final Object... args) {
        doLog(Log.ERROR, null, String.format(Locale.getDefault(), format, args));
    }

    private static void doLog(int priority, String tag, String msg) {
        if (!debugMode) {
            return;
        }
        // String.valueOf turns a null message into the text null, since Log.println does not
        // accept null; a tag of net is logged as DfgaSDK-net.
        Log.println(priority, tag == null ? TAG : TAG + "-" + tag, String.valueOf(msg));
    }
}
