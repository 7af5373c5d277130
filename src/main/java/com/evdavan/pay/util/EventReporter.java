package com.evdavan.pay.util;

import android.content.Context;
import android.os.Build;

import java.util.Map;

/**
 * Thin helpers that send network results through DfgaManager under task id 1, tagged
 * "HttpURLConnection" with the OS release as version.
 */
public class EventReporter {
    public static final int TASK_ID = 1;

    /**
     * Reports a network error event carrying a numeric error code.
     */
    public static void reportCode(Context context, String actionName, int code, Map<String, String> hints) {
        // Silently drops the report when context or actionName is null.
        if (context == null || actionName == null) {
            return;
        }

        String version =  Build.VERSION.RELEASE;

        DfgaManager.getInstance().sendNetError(context, TASK_ID, actionName, "" + code,
                "", "HttpURLConnection", version, hints);
    }

    /**
     * Reports a network error event carrying an error key.
     */
    public static void reportKey(Context context, String actionName, String errorKey, Map<String, String> hints) {
        if (context == null || actionName == null) {
            return;
        }

        String version =  Build.VERSION.RELEASE;

        DfgaManager.getInstance().sendNetError(context, TASK_ID, actionName, errorKey,
                "", "HttpURLConnection", version, hints);
    }

    /*
     * Reports a successful network event with a code and a value (truncated to int).
     */
    public static void reportValue(Context context, String actionName, int code, long value, Map<String, String> hints) {
        if (context == null) {
            return;
        }

        DfgaManager.getInstance().sendNetCorrect(context, TASK_ID, actionName, "" + code, (int)value, hints);
    }
}
