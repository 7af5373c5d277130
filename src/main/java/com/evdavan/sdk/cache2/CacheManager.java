/*
 * Process-wide singleton that hands out one HeadCache and one ImageCache. Each getInstance call
 * replaces the stored application context and recomputes both static memory budgets. The caches
 * read those budgets only when getCache first builds them, so getInstance must run before the
 * first getCache, and later changes do not resize existing caches.
 */
package com.evdavan.sdk.cache2;

import android.app.ActivityManager;
import android.content.Context;

public final class CacheManager {
	
	private static CacheManager instance;
	// 缓存上下文
	private Context appContext;
	
	public static int headCacheSize;
	public static int imageCacheSize;
	
	
	private HeadCache headCache;
	private ImageCache imageCache;
	
	
	
	
	public static final class CacheType {
		public static final int HEAD = 1;
		public static final int IMAGE = 1 << 1;
		
		public static int[] values() {
			 return new int[] {HEAD, IMAGE};
		}
		
	}
	
	
	
	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager();
		}
		// 缓存上下文
        instance.appContext = context.getApplicationContext();
		// The memory class is in megabytes, and each cache gets an eighth of it in bytes; for
		// example, 256 gives 268435456 / 8 = 33554432 bytes.
		int mt = ((ActivityManager) instance.appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;

		headCacheSize = mt / 8;
		imageCacheSize = mt / 8;
		
		return instance;
	}
	
	/**
	 * 根据CacheType生成一个类型的Cache对象
	 */
	public final BitmapCache getCache(int cacheType) {
		// Any value other than HEAD or IMAGE returns null. An existing cache just receives the
		// current context.
		BitmapCache bitmapCache = null;
		switch (cacheType) {
		case CacheType.HEAD:
			if (headCache == null) {
				headCache = new HeadCache(appContext);
			}
			headCache.setContext(appContext);
			bitmapCache = headCache;
			break;
		case CacheType.IMAGE:
			if (imageCache == null) {
				imageCache = new ImageCache(appContext);
			}
			imageCache.setContext(appContext);
			bitmapCache = imageCache;
			break;
		
		}
		
		return bitmapCache;
	}
}
