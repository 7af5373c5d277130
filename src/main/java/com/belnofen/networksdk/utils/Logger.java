/*
 * Static logging front end over android.util.Log that stays silent until init turns it on. Each
 * message is prefixed with the caller's file name, line number and method name, taken from the
 * current stack trace. A default tag is used unless a call passes a non-empty one.
 */
package com.belnofen.networksdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Logger implements IProguard {

    /**
     * Replaced only when init receives a non-empty tag.
     */
    private static String TAG = "ONE_NET_LIB";
    /**
     * Off by default, so every call is dropped until init(true) or setDebug(true).
     */
    private static boolean isShowLog = false;

    public static void init(boolean showLog) {
        // Passing "" keeps whatever tag is already set.
        init(showLog,"");
    }

    public static void init(boolean showLog, String tag) {
        isShowLog = showLog;
        if (!TextUtils.isEmpty(tag)) {
            Logger.TAG = tag;
        }
    }

    public static void v(String msg) {
        doLog(Log.VERBOSE, null, msg);
    }

    public static void v(String tag, String msg) {
        doLog(Log.VERBOSE, tag, msg);
    }

    /**
     * A call with exactly two String arguments binds to v(String, String), so the first is taken
     * as a tag, not a format. The format is applied even when logging is off.
     */
    public static void v(final String format, final Object... args) {
        doLog(Log.VERBOSE, null, String.format(Locale.getDefault(), format, args));
    }

    public static void i(String msg) {
        doLog(Log.INFO, null, msg);
    }

    public static void i(String tag, String msg) {
        doLog(Log.INFO, tag, msg);
    }

    public static void i(final String format, final Object... args) {
        doLog(Log.INFO, null, String.format(Locale.getDefault(), format, args));
    }

    public static void d(String msg) {
        doLog(Log.DEBUG, null, msg);
    }

    public static void d(String tag, String msg) {
        doLog(Log.DEBUG, tag, msg);
    }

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

    private static void doLog(int levelFlag, String tag, String msg) {
        if (isShowLog) {
            final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

            // Frame 4 is meant to be the code that called a public v/i/d/w/e method; an extra
            // wrapper layer between that code and doLog would report the wrong frame.
            String sourceFileName = stackTraceElements[4].getFileName();
            String methodName = stackTraceElements[4].getMethodName();
            int lineNumber = stackTraceElements[4].getLineNumber();

            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            // Capitalizes the method name, e.g. "onCreate" becomes "OnCreate".
            methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
            // Gives output such as "[(MainActivity.java:42)#OnCreate]message".
            StringBuilder stringBuilder = new StringBuilder()
                .append("[(").append(sourceFileName).append(":").append(lineNumber)
                .append(")#").append(methodName).append("]").append(msg);
            // Only the five levels used by the public methods produce output.
            switch (levelFlag) {
                case Log.VERBOSE:
                    Log.v(tag, stringBuilder.toString());
                    break;
                case Log.INFO:
                    Log.i(tag, stringBuilder.toString());
                    break;
                case Log.DEBUG:
                    Log.d(tag, stringBuilder.toString());
                    break;
                case Log.WARN:
                    Log.w(tag, stringBuilder.toString());
                    break;
                case Log.ERROR:
                    Log.e(tag, stringBuilder.toString());
                    break;
            }
        }
    }

    public static boolean isDebugMode(){
        return isShowLog;
    }

    /**
     * Goes through init(boolean), which passes "", so the current tag is kept.
     */
    public static void setDebug(boolean isDebugMode) {
        init(isDebugMode);
    }
}
