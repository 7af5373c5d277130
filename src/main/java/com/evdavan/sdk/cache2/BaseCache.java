/*
 * Base for disk-backed caches. The constructor stores the context, creates the directory given by
 * getDirectory, then calls the subclass init, which registers a DiskCache in the static diskCaches
 * map under a type name. The static helpers turn a type name plus a key into an entry name and
 * check whether that entry exists on disk.
 */
package com.evdavan.sdk.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.storage.DataDirectories;
import com.evdavan.sdk.cache2.disk.DiskCache;
import com.evdavan.sdk.util.DisplayUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseCache<T> implements DirectoryProvider<T> {
	
	protected Context context;
	protected static Map<String, DiskCache> diskCaches = new ConcurrentHashMap<String, DiskCache>();
	
	/**
	 * The context must be set before getDirectory, because subclasses build the path from it. init
	 * runs before the subclass constructor body, so subclass fields it assigns must have no
	 * initializers.
	 */
	protected BaseCache(Context context) {
		this.context = context;
		DataDirectories.makeDirectory(this.getDirectory());
		this.init();
	}
	
	protected abstract void init();
	
	
	final void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null if either part is empty. Otherwise it returns the type plus the hash of the key
	 * after colons, slashes and dots are replaced; for example, "head" and "a:b" become "a+b" and
	 * then "head94648".
	 */
	protected static String buildKey(final String type, final String key) {
		if (DisplayUtil.isEmpty(type) || DisplayUtil.isEmpty(key))
			return null;
		String url = null;
        if (!TextUtils.isEmpty(key)) {
            url = key.replace(":", "+").replace("/", "_").replace(".", "-");
        }
        return url == null ? type : type + url.hashCode();
    }
	
	/**
	 * Looks up the disk cache by cacheKey, so cacheKey must be a registered type name. The
	 * snapshot is closed after the check.
	 */
	public static boolean hasCache(String cacheKey, String key) {
		final String file = buildKey(cacheKey, key);
		try {
			DiskCache.Snapshot snapshot = BaseCache.diskCaches.get(cacheKey).get(file);
			boolean exist = snapshot != null;
			if (snapshot != null)
				snapshot.close();
			return exist;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
