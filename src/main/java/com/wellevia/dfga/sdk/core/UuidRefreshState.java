/*
 * Keeps one boolean in SDK preferences that records whether the device UUID has been refreshed.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;

/**
 * Whether the device UUID has been refreshed with the OAID source on this install. needsRefresh()
 * reads true once markRefreshed has run; InitManager fetches the OAID-based UUID only while it is
 * false.
 */
public class UuidRefreshState {

    private static final String KEY = "preference_uuid_refreshed";

    private final Context context;

    /**
     * Holds no state of its own; each call reads or writes preferences, so separate instances
     * always agree.
     */
    private UuidRefreshState(Context context) {
        this.context = context;
    }

    public static UuidRefreshState get(Context context) {
        return new UuidRefreshState(context);
    }

    public boolean needsRefresh() {
        // Returns the stored flag: false on a new install, and true after markRefreshed.
        return PreferenceHelper.getBoolean(context, KEY, false);
    }

    public void markRefreshed() {
        // Written with apply, so the new value is readable at once in this process.
        PreferenceHelper.put(context, KEY, true);
    }
}
