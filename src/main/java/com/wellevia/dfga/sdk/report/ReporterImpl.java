/*
 * Implements Reporter by writing call data to the debug log. For failures it serializes the
 * parameters, task id, code and message to JSON and hands the result to UploadEventManager as a
 * REALTIME_SDK_ERROR. A flag set by release stops later uploads, while logging goes on.
 */
package com.wellevia.dfga.sdk.report;

import android.content.Context;

import com.wellevia.dfga.sdk.net.JsonUtil;
import com.wellevia.dfga.sdk.upload.chain.UploadEventManager;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs each call and sends errors through UploadEventManager until released.
 */
public class ReporterImpl implements Reporter {

    private final Context context;
    /**
     * volatile, so a release made on one thread is seen by report calls on other threads.
     */
    private volatile boolean released = false;

    public ReporterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void addParams(Map<String, String> params) {
        Logger.d("---Reporter---call: " + params);
    }

    @Override
    public void addInfo(Context context, int taskId, int code, Map<String, String> params) {
        // Writes into the caller's own map, replacing any existing code, sdk or pn entries.
        params.put("code", String.valueOf(code));
        params.put("sdk", "2.34.0");
        if (context != null) {
            params.put("pn", context.getPackageName());
        }
    }

    @Override
    public void report(int taskId, int code, Map<String, String> params) {
        Logger.d("---Reporter---taskId = %d, code = %d, params = %s", taskId, code, String.valueOf(params));
    }

    @Override
    public void report(String taskId, int code, String errMsg, Map<String, String> params) {
        Logger.w("---Reporter---taskId = " + taskId + ", code = " + code + ", error = " + errMsg);
        // The warning above is logged before this check, so a released reporter still logs errors;
        // it only stops uploading them.
        if (released) {
            return;
        }
        // Copies params so the caller's map is left unchanged; the taskId, code and errorMessage
        // keys replace any entries with the same names.
        Map<String, String> content = new LinkedHashMap<>(params);
        content.put("taskId", taskId);
        content.put("code", String.valueOf(code));
        content.put("errorMessage", errMsg);
        UploadEventManager.getInstance().reportSdkError(context,
                UploadEventManager.EventType.REALTIME_SDK_ERROR, JsonUtil.toJson(content));
    }

    @Override
    public void release() {
        released = true;
    }
}
