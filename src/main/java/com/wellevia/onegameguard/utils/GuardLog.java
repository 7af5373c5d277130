/*
 * Logs under the tag ONE_GUARD, but only if DevelopFlags.hasDevelopProperties() was true when the
 * class loaded; the flag is read once and never rechecked.
 */
package com.wellevia.onegameguard.utils;

import android.util.Log;

public class GuardLog {
    private static final boolean debugEnabled = DevelopFlags.hasDevelopProperties();

    public static void logDebug(String str) {
        if (debugEnabled) {
            Log.d("ONE_GUARD", str);
        }
    }

    public static void logError(String str) {
        if (debugEnabled) {
            Log.e("ONE_GUARD", str);
        }
    }
}
