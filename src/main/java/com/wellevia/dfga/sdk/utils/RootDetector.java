/*
 * Looks for the Xposed framework in four independent ways: loading its bridge class, scanning the
 * current call stack, looking up its installer package and searching this process's memory map.
 * Each check returns false when it finds nothing or cannot run.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Xposed 检测
 */
public class RootDetector {

    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    public static boolean checkXposedByClass() {
        try {
            Class.forName(XPOSED_BRIDGE);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean checkXposedByStack() {
        // A new Throwable captures only the calling thread's stack, so frames on other threads are
        // not seen.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed")) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkXposedByPackage() {
        Context context = AppContextHolder.getContext();
        // Returns false until AppContextHolder.init has run.
        return context != null && ThreadUtils.isAppInstalled(context, "de.robv.android.xposed.installer");
    }

    public static boolean checkXposedByMaps() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("XposedBridge")) {
                    return true;
                }
            }
        } catch (IOException e) {
            Logger.e(e.toString());
        }
        return false;
    }
}
