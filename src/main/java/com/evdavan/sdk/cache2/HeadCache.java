/*
 * Bitmap cache under the "head" type name. init builds an LruCache bounded by
 * CacheManager.headCacheSize, opens a DiskCache in the head/ directory, and registers both in
 * BitmapCache's static maps, replacing any earlier entries under "head". Reads with no positive
 * size decode at 120.
 */
package com.evdavan.sdk.cache2;

import android.content.Context;

import androidx.collection.LruCache;

import com.evdavan.pay.storage.DataDirectories;
import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.cache2.disk.DiskCache;

import java.io.File;
import java.io.IOException;

public final class HeadCache extends BitmapCache {
	
	protected DiskCache diskCache;
	protected LruCache<String, CellphoneDisplay> memoryCache;
	
	public HeadCache(Context context) {
		super(context);
	}

	@Override
	public final String getDirectory() {
		return DataDirectories.getRootDirectory(context) + "head/";
	}
	
	
	
	@Override
	protected final void init() {
		synchronized (memoryLock) {
			
			memoryCache = new LruCache<String, CellphoneDisplay>(
					CacheManager.headCacheSize) {
				
				protected final int sizeOf(String key, CellphoneDisplay value) {
					// The weight is the bitmap's bytes plus 4; for example, a 120 by 120 ARGB_8888
					// bitmap has 480 row bytes, giving 4 + 480 * 120 = 57604.
					int i = 4;
					if (value != null)
						i = 4 + value.getBitmap().getRowBytes()
								* value.getBitmap().getHeight();
					return i;
				}

				// Evicted entries are dropped without recycling their bitmaps.
				protected final void entryRemoved(boolean evicted, String key, CellphoneDisplay oldValue, CellphoneDisplay newValue) {
				}
			};
			
			
		}
		memoryCaches.put("head", memoryCache);
		
		File directory = new File(getDirectory());
		
		
		try {
			diskCache = DiskCache.open(directory);
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// "head" is the cacheType string that callers must pass to reach this cache.
		diskCaches.put("head", diskCache);
	}

	@Override
	public final int getTargetSize() {
		return 120;
	}
}
