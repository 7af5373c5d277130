/*
 * Bitmap cache under the "image" type name. init builds an LruCache bounded by
 * CacheManager.imageCacheSize, opens a DiskCache in the image/ directory, and registers both in
 * BitmapCache's static maps, replacing any earlier entries under "image". Reads with no positive
 * size decode at 480.
 */
package com.evdavan.sdk.cache2;

import android.content.Context;

import androidx.collection.LruCache;

import com.evdavan.pay.storage.DataDirectories;
import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.cache2.disk.DiskCache;

import java.io.File;
import java.io.IOException;

/**
 * 图片缓存
 */
public final class ImageCache extends BitmapCache {
	protected DiskCache diskCache;
	protected LruCache<String, CellphoneDisplay> memoryCache;
	
	public ImageCache(Context context) {
		super(context);
	}
	
	@Override
	public final String getDirectory() {
		return DataDirectories.getRootDirectory(context) + "image/";
	}
	
	
	
	
	@Override
	protected final void init() {
		synchronized (memoryLock) {
			
			memoryCache = new LruCache<String, CellphoneDisplay>(
					CacheManager.imageCacheSize) {
				
				protected final int sizeOf(String key, CellphoneDisplay value) {
					// The weight is the bitmap's bytes plus 4; for example, a 480 by 480 ARGB_8888
					// bitmap has 1920 row bytes, giving 4 + 1920 * 480 = 921604.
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
		
		memoryCaches.put("image", memoryCache);
		
		File directory = new File(getDirectory());
		try {
			diskCache = DiskCache.open(directory);
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// "image" is the cacheType string that callers must pass to reach this cache.
		diskCaches.put("image", diskCache);
	}

	@Override
	public final int getTargetSize() {
		
		return 480;
	}
}
