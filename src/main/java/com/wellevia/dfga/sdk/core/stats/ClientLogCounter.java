/*
 * Keeps a running total of uploaded client log events in SDK preferences, so the total survives
 * restarts.
 */
package com.wellevia.dfga.sdk.core.stats;

import android.content.Context;

import com.wellevia.dfga.sdk.core.PreferenceHelper;

/**
 * 累计已上传的、状态为 0 的客户端日志条数
 */
public class ClientLogCounter {

    private static final String KEY = "preference_client_log_count";

    /**
     * synchronized makes the read, add and write one step within this process. Counts of zero or
     * below are ignored. Example: a stored 3 plus add 2 stores 5.
     */
    public static synchronized void add(Context context, int count) {
        if (count <= 0) {
            return;
        }
        PreferenceHelper.put(context, KEY, PreferenceHelper.getInt(context, KEY, 0) + count);
    }
}
