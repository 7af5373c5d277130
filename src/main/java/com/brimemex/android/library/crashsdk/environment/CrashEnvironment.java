/*
 * Common contract for environment snapshots: collect, check, serialize, crash time.
 */
package com.brimemex.android.library.crashsdk.environment;

import org.json.JSONObject;

public interface CrashEnvironment {

    void collect();

    boolean isRecorded();

    JSONObject toJSON();

    String getCrashTime();
}
