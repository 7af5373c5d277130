/*
 * Turns error messages and exceptions into type 8 events sent through EventManager; nothing is
 * sent when the context is null.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.dispatch.EventManager;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporter {

    /**
     * Same as reportMessage with no extra fields.
     */
    public static void reportError(Context context, String msg) {
        reportMessage(context, msg, null);
    }

    /**
     * Logs the exception and, when a context is available, reports it as an event.
     * An empty code falls back to "8".
     */
    public static void reportException(Context context, String m, String code, int id, Exception e, Map<String, String> ret) {
        e.printStackTrace();
        Logger.e("m = " + m + ", msg = " + e.toString());
        if (context != null) {
            if (TextUtils.isEmpty(code)) {
                code = "8";
            }
            if (ret == null) {
                ret = new HashMap<>();
            }
            // When the caller passes a map, these entries are added to it, overwriting any keys
            // with the same name.
            ret.put("method", m);
            ret.put("stackTrace", StringUtils.getStackTraceString(e));
            // code must be decimal text, because Integer.parseInt throws NumberFormatException
            // otherwise. id is passed as text and the message is e.toString().
            EventManager.getInstance().reportEvent(context, Integer.parseInt(code), String.valueOf(id), e.toString(), ret);
        }
    }

    /**
     * Always sends type 8 with id "2005"; ret may be null.
     */
    public static void reportMessage(Context context, String msg, Map<String, String> ret) {
        if (context == null) {
            Logger.e("Context is null");
            return;
        }
        EventManager.getInstance().reportEvent(context, 8, "2005", msg, ret);
    }
}
