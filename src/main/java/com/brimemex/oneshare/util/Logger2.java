/*
 * Gates Android log output on a flag that starts false and is set only by refresh. refresh checks
 * for a develop properties file at the root of external storage. The methods without a tag use the
 * caller's class as the tag, and every debug, error and warn line is prefixed with the caller's
 * method name, both read from the current stack trace.
 */
package com.brimemex.oneshare.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class Logger2 {

    /**
     * volatile, so a refresh on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean enabled = false;

    public static void debug(String message) {
        if (isEnabled()) {
            Log.d(getCallerClassName(), '(' + getCallerMethodName() + ") " + message);
        }
    }

    public static void debug(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, '(' + getCallerMethodName() + ") " + message);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String getCallerClassName() {
        // Index 4 assumes a fixed call depth: these helpers must be called directly from a public
        // log method, or the wrong frame is read.
        return Thread.currentThread().getStackTrace()[4].getClassName();
    }

    public static void error(String message) {
        if (isEnabled()) {
            Log.e(getCallerClassName(), '(' + getCallerMethodName() + ") " + message);
        }
    }

    public static void logLong(String tag, String message) {
        if (!isEnabled() || TextUtils.isEmpty(message)) {
            return;
        }
        int sliceSize = 4000;
        // Slices are 4000 chars. A 9000-char message gives count 3 and logs 0 to 4000, 4000 to
        // 8000 and 8000 to 9000. At exactly 8000 chars the loop breaks after the second slice, so
        // no empty third line is logged.
        int count = message.length() / sliceSize + 1;
        for (int i = 0; i < count; i++) {
            int start = i * sliceSize;
            int end = Math.min((i + 1) * sliceSize, message.length());
            Log.i(tag, message.substring(start, end));
            if (end == message.length()) {
                break;
            }
        }
    }

    private static String getCallerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    public static void warn(String message) {
        if (isEnabled()) {
            Log.w(getCallerClassName(), '(' + getCallerMethodName() + ") " + message);
        }
    }

    private static boolean isDevelopConfigPresent() {
        synchronized (Logger2.class) {
            // When storage is not mounted, logging stays off without checking for the file.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "onesdk_develop.properties";
                if (FileUtil.isFileExist(path)) {

                    return true;
                }
            }
            return false;
        }
    }

    public static void refresh() {
        enabled = isDevelopConfigPresent();
    }
}
