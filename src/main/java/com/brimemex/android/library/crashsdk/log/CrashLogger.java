/*
 * Tagged wrapper over android.util.Log. Each getLogger call returns a new instance that holds only
 * its tag, and every method checks one static flag, shared by all instances, before writing at the
 * matching Log level.
 */
package com.brimemex.android.library.crashsdk.log;

import android.util.Log;

/**
 * SDK日志，按tag获取；总开关由服务端开关位1打开（CrashCore.initApp），打开前不输出任何日志。
 */
public final class CrashLogger {

    /**
     * Volatile, so a setEnabled call on one thread is seen by loggers on other threads. It starts
     * false, so nothing is written until it is turned on.
     */
    private static volatile boolean enabled = false;

    private final String tag;

    private CrashLogger(String tag) {
        this.tag = tag;
    }

    public static CrashLogger getLogger(String tag) {
        return new CrashLogger(tag);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void log(CharSequence msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text null instead of throwing.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public void debug(CharSequence msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void info(CharSequence msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public void warn(CharSequence msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public void warnException(CharSequence msg, Throwable tr) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public void error(CharSequence msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public void error(CharSequence msg, Throwable tr) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public void e(CharSequence msg) {
        error(msg);
    }
}
