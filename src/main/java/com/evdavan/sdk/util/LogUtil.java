/*
 * Gates all logging behind the static debugEnabled switch and writes accepted messages under the
 * single tag LOG_TAG, with the caller's tag prefixed in brackets. Every level method except
 * debugTest first calls refreshDebugFlag, which turns logging on when a develop marker file sits
 * at the root of external storage. That file check runs once per process and its answer, true or
 * false, is cached in debugFlagCache. setDebugEnabled can switch logging on or off, but while the
 * file is present the next logging call turns it back on.
 */
package com.evdavan.sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class LogUtil {

    public static final String LOG_TAG = "EvdavanSDK";
    private static final String DEVELOP_FILE_NAME = "onesdk_develop.properties";
    // sdk运行期间可复用的硬缓存
    private final static AtomicReference<Boolean> debugFlagCache = new AtomicReference<Boolean>(null);
    private static boolean debugEnabled = false;

    
    // debug使用
    public static void debugTest(String msg) {
        // Does not refresh the flag, so it logs only after debugEnabled was set by setDebugEnabled
        // or an earlier refresh.
        if (debugEnabled) {
            Log.d("test", msg);
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable t) {
        refreshDebugFlag();
        if (debugEnabled) {
            Log.w(LOG_TAG, formatMessage(tag, message), t);
        }
    }

    private static String formatMessage(String tag, String message) {
        // Tag "PackageUtil" with message "openBrowser " gives "[PackageUtil] openBrowser ".
        return "[" + tag + "] " + message;
    }

    public static void info(String tag, String message) {
        refreshDebugFlag();
        if (debugEnabled) {
            Log.i(LOG_TAG, formatMessage(tag, message));
        }
    }

    public static void verbose(String tag, String message) {
        refreshDebugFlag();
        if (debugEnabled) {
            Log.v(LOG_TAG, formatMessage(tag, message));
        }
    }

    public static void warn(String tag, String message) {
        refreshDebugFlag();
        if (debugEnabled) {
            Log.w(LOG_TAG, formatMessage(tag, message));
        }
    }

    /**
     * synchronized so concurrent first calls do a single file check; unmounted storage or any
     * exception leaves develop false, and that false is cached too, so a file created later is not
     * seen until the process restarts.
     */
    private static synchronized boolean hasDevelopFile() {
        boolean develop = false;
        if (null != debugFlagCache.get()) {
            develop = debugFlagCache.get();
        } else {
            try {
                String stage = Environment.getExternalStorageState();
                if (stage.equals(Environment.MEDIA_MOUNTED)) {
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + DEVELOP_FILE_NAME;
                    File developFile = new File(filePath);
                    develop = developFile.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            debugFlagCache.set(develop);
        }

        return develop;
    }

    public static void debug(String tag, String message) {
        refreshDebugFlag();
        if (debugEnabled) {
            Log.d(LOG_TAG, formatMessage(tag, message));
        }
    }

    public static void error(String tag, String message) {
        refreshDebugFlag();
        if (debugEnabled) {
            Log.e(LOG_TAG, formatMessage(tag, message));
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        refreshDebugFlag();
        if (debugEnabled) {
            Log.e(LOG_TAG, formatMessage(tag, message), t);
        }
    }

    private static void refreshDebugFlag() {
        // Only ever enables; a missing file never turns logging off.
        if (hasDevelopFile()) {
            setDebugEnabled(true);
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean getDebugEnabled(){
        return debugEnabled;
    }
}
