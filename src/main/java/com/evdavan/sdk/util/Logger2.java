/*
 * Each method maps to one LogUtil level: log, print and debug go to debug; info and logInfo to
 * info; warn to warn; error and logError to error; and logException to error with the throwable.
 * containsSpecialExpression is a separate text check.
 */
package com.evdavan.sdk.util;

/**
 * Older logging entry points of the SDK; all of them write through LogUtil, so the same debug
 * switch applies.
 */
public class Logger2 {

    private static final String TAG = "Logger2";

    public static void setDebugEnabled(boolean enabled) {
        LogUtil.setDebugEnabled(enabled);
    }

    public static void log(String message) {
        LogUtil.debug(TAG, message);
    }

    public static void log(String tag, String message) {
        LogUtil.debug(tag, message);
    }

    public static void print(String tag, String message) {
        LogUtil.debug(tag, message);
    }

    public static void debug(String tag, String message) {
        LogUtil.debug(tag, message);
    }

    public static void info(String tag, String message) {
        LogUtil.info(tag, message);
    }

    public static void logInfo(String tag, String message) {
        LogUtil.info(tag, message);
    }

    public static void warn(String tag, String message) {
        LogUtil.warn(tag, message);
    }

    public static void error(String tag, String message) {
        LogUtil.error(tag, message);
    }

    public static void logError(String tag, String message) {
        LogUtil.error(tag, message);
    }

    public static void logException(String tag, String message, Throwable t) {
        LogUtil.errorWithThrowable(tag, message, t);
    }

    /**
     * True when the text holds an emoji or other symbol character: a surrogate pair or a
     * character of type OTHER_SYMBOL.
     */
    public static boolean containsSpecialExpression(String text) {
        // The text is scanned one UTF-16 unit at a time, and an emoji above the basic plane is a
        // surrogate pair, so its first half already returns true. Empty text gives false; null
        // text throws.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }
}
