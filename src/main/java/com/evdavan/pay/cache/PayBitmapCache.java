/*
 * Bitmap cache for pay screens with a memory LRU sized from the device memory class and a 20 MB
 * disk LRU under the pay cache path. Both are registered in shared static maps under the key
 * "pay". initDiskCache builds the memory cache first, then the disk cache. Each disk entry keeps a
 * PNG in slot 0 and its write time in slot 1.
 */
package com.evdavan.pay.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.evdavan.pay.manager.PayPathManager;
import com.evdavan.sdk.cache.AbstractCache;
import com.evdavan.sdk.cache.BitmapCache;
import com.evdavan.sdk.cache.BitmapWrapper;
import com.evdavan.sdk.cache.disk.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class PayBitmapCache extends BitmapCache {
    private static final String CACHE_SUBDIR = "pay/";
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 20;// 20MB

    public static final String CACHE_KEY = "pay";

    /**
     * 内存缓存
     */
    protected LruCache<String, BitmapWrapper> memoryCache;

    /**
     * 磁盘缓存
     */
    protected DiskLruCache diskCache;

    public PayBitmapCache(Context context) {
        super(context);
    }

    @Override
    protected void initDiskCache() {
        initMemoryCache();
        openDiskCache();
    }

    private void openDiskCache() {
        File diskCacheDir = new File(getCacheDir());
        try {
            // Value count 2 matches the two slots writeBitmap fills; if open fails, the error is
            // printed, diskCache stays null and nothing is registered.
            diskCache = DiskLruCache.open(diskCacheDir, 1, 2, DISK_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (diskCache != null) {
            AbstractCache.diskCaches.put(CACHE_KEY, diskCache);
        }
    }

    /**
     * 初始化内存缓存
     */
    private void initMemoryCache() {
        synchronized (memLock) {
            final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // One eighth of the memory class, in bytes: a memory class of 64 MB gives 1024 × 1024
            // × 64 / 8 = 8,388,608 bytes.
            final int cacheSize = 1024 * 1024 * memClass / 8;
            memoryCache = new LruCache<String, BitmapWrapper>(cacheSize) {
                @Override
                protected int sizeOf(String key, BitmapWrapper bitmap) {
                    // Size is row bytes times height plus 4; a 100 × 100 ARGB_8888 bitmap has 400
                    // row bytes, so it costs 400 × 100 + 4 = 40,004.
                    return bitmap != null ? bitmap.getBitmap().getRowBytes() * bitmap.getBitmap().getHeight() + 4 : 4;
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, BitmapWrapper oldValue, BitmapWrapper newValue) {
                }
            }
            ;
        }
        memCache.put(CACHE_KEY, memoryCache);
    }

    @Override
    protected boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), 1024);
            editor.set(1, System.currentTimeMillis()+"");
            // PNG is lossless, so the quality of 100 is ignored; the result reports whether
            // compress succeeded, and finally closes the stream even if it throws.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            if (out != null){
                out.close();
            }
        }
    }

    @Override
    public String getCacheDir() {
        return PayPathManager.getCachePath(context) + CACHE_SUBDIR;
    }

    @Override
    public int getDecodeSize() {
        return 480;
    }
}
