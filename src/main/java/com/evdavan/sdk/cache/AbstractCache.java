/*
 * Base for keyed disk caches. It builds storage keys from a type and a caller key, and keeps one
 * DiskLruCache per type in a static map shared by every instance. The constructor stores the
 * context, makes sure the cache directory exists, then calls initDiskCache so the subclass can
 * open and register its DiskLruCache.
 */
package com.evdavan.sdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.cache.disk.DiskLruCache;
import com.evdavan.sdk.util.NetworkUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractCache<T> implements CacheStore<T> {
    /**
     * Keyed by type, such as audio. Because the map is static, a cache opened by one instance
     * serves all instances.
     */
    protected static Map<String, DiskLruCache> diskCaches = new ConcurrentHashMap<String, DiskLruCache>();
    protected Context context;

    protected AbstractCache(Context context) {
        // The context is set first because a subclass's getCacheDir may read it.
        setContext(context);
        NetworkUtil.ensureDirectory(getCacheDir());
        // This runs inside the super constructor, before any subclass field initializers execute.
        // An initializer on a subclass field would therefore overwrite whatever initDiskCache
        // assigned to it.
        initDiskCache();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected String toSafeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            return key.replace(":", "+").replace("/", "_").replace(".", "-");
        }
        return null;
    }

    protected String buildKey(String type, String key) {
            // Blank means null, empty, or the literal text null.
            if (isBlankKey(type) || isBlankKey(key)) {
                return null;
            }
            String safeKey = toSafeKey(key);
            if (safeKey == null) return type;

        // For example, type audio with key a.b gives the safe key a-b, whose hashCode is 94710, so
        // the result is audio94710. A negative hashCode keeps its minus sign in the key.
        return type + safeKey.hashCode();
    }

    public boolean isBlankKey(String key) {
        return (key == null || key.length() ==0 || key.equals("null")) ? true: false;
    }

    protected abstract void initDiskCache() ;

    @Override
    public boolean hasEntry(String type, String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            // The snapshot is opened only to test whether the entry exists, and the finally block
            // closes it.
            snapshot = diskCaches.get(type).get(buildKey(type, key));
            if (snapshot != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != snapshot) {
                snapshot.close();
            }
        }
        return false;
    }
}
