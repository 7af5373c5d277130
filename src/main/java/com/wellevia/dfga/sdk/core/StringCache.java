/*
 * Lazily caches the value from DeviceInfoProvider.getAdId in a process-wide singleton; reset makes
 * the next getValue read it again.
 */
package com.wellevia.dfga.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellevia.dfga.sdk.utils.DeviceInfoProvider;
import com.wellevia.dfga.sdk.utils.StringUtils;

public class StringCache {

    private StringCache() {
    }

    private static class StringCacheHolder {
        @SuppressLint("StaticFieldLeak")
        private static final StringCache INSTANCE = new StringCache();
    }

    public static StringCache getInstance() {
        return StringCacheHolder.INSTANCE;
    }

    // "NULL" means the value has not been loaded yet
    private volatile String value = "NULL";

    /**
     * Double-checked loading: the volatile read skips the lock once a value is cached, and the
     * second check inside the lock stops two threads from both loading it.
     */
    public String getValue(Context context) {
        if (StringUtils.isEmptyOrNull(this.value)) {
            synchronized (StringCache.class) {
                if (StringUtils.isEmptyOrNull(this.value)) {
                    this.value = DeviceInfoProvider.getAdId(context);
                }
            }
        }
        return this.value;
    }

    /**
     * Returns the cache to the unloaded state; the outer check skips the lock when it is already
     * unloaded.
     */
    public void reset() {
        if (!StringUtils.isEmptyOrNull(this.value)) {
            synchronized (StringCache.class) {
                if (!StringUtils.isEmptyOrNull(this.value)) {
                    this.value = "NULL";
                }
            }
        }
    }
}
