/*
 * Keeps one process-wide Context for code that has none of its own, such as RootDetector.
 */
package com.wellevia.dfga.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context; set by DfgaImpl.initAppInfo before anything reads it.
 */
public class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        // Stores the application context, not ctx itself, so an Activity passed in is not held for
        // the life of the process; getContext returns null until this runs.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
