/*
 * Contract for recording the SDK's own public calls. Callers fill a parameter map through
 * addParams and addInfo, report the outcome with a numeric task id, and use the String-id overload
 * to send a failure; release ends reporting.
 */
package com.wellevia.dfga.sdk.report;

import android.content.Context;

import java.util.Map;

/**
 * Self-report of the SDK's public calls: each call's parameters are recorded, and calls with bad
 * arguments are sent as SDK errors.
 */
public interface Reporter {

    /**
     * Records a call's parameters.
     */
    void addParams(Map<String, String> params);

    /**
     * Adds the app and SDK information to a call's parameters.
     */
    void addInfo(Context context, int taskId, int code, Map<String, String> params);

    /**
     * Records a finished call.
     */
    void report(int taskId, int code, Map<String, String> params);

    /**
     * Sends a call that failed with errMsg as an SDK error.
     */
    void report(String taskId, int code, String errMsg, Map<String, String> params);

    /**
     * In ReporterImpl, error reports made after this are still logged but no longer uploaded.
     */
    void release();
}
