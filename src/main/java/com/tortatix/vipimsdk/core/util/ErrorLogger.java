/*
 * Static logging front end over android.util.Log with one fixed tag and a global debug switch that
 * decides whether the quieter levels print. Names such as log, logInfo, logWarn and logError are
 * aliases forwarding to debug, info, warn and error. Every message goes through format, so a bad
 * format string never throws from a log call.
 */
package com.tortatix.vipimsdk.core.util;

import android.util.Log;

/**
 * 客服SDK日志。debug/log/info级别只在调试模式下输出，warn/error级别总是输出。
 * 带参数时按{@link String#format}格式化，不带参数时原样输出。
 */
public final class ErrorLogger {
    private static final String TAG = "WMKefuSDK";

    /**
     * Shared by every caller in the process and false until setDebug(true) is called.
     */
    private static boolean debug = false;

    private ErrorLogger() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * 非调试模式下关闭日志（IM SDK的日志也随之关闭）
     */
    public static boolean isLogDisabled() {
        return !debug;
    }

    public static void debug(String format, Object... args) {
        if (debug) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void debugError(Throwable e, String format, Object... args) {
        if (debug) {
            Log.e(TAG, format(format, args), e);
        }
    }

    public static void log(String format, Object... args) {
        debug(format, args);
    }

    public static void info(String format, Object... args) {
        if (debug) {
            Log.i(TAG, format(format, args));
        }
    }

    public static void logInfo(String format, Object... args) {
        info(format, args);
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void logWarn(String format, Object... args) {
        warn(format, args);
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void logError(String format, Object... args) {
        error(format, args);
    }

    public static void logException(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is used literally, so a message like 50% prints as is;
        // String.valueOf turns a null message into the text null.
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            // A pattern that does not match its arguments falls back to the raw pattern.
            return format;
        }
    }
}
