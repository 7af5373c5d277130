/*
 * Two-level bitmap cache: a per-type LruCache in memory, guarded by memLock, sits in front of the
 * per-type DiskLruCache, guarded by diskLock. Reads check memory first and fall back to decoding
 * the disk entry at a size given by the caller or the subclass; bitmaps read from disk are not
 * copied back into memory. Writes go to memory first and reach disk only if that succeeded. Each
 * disk entry holds a JPEG in value 0 and its write time in milliseconds in value 1, which
 * decodeFromDisk turns into BitmapWrapper's lastUpdateTime.
 */
package com.evdavan.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.evdavan.sdk.cache.disk.DiskLruCache;
import com.evdavan.sdk.util.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BitmapCache extends AbstractCache<BitmapWrapper> {


    protected static byte[] memLock = new byte[1];
    protected static byte[] diskLock = new byte[1];
    private static final int defaultSize = 2;
    /**
     * A plain HashMap, so every access goes through memLock. A type with no LruCache here is never
     * held in memory.
     */
    protected static Map<String, LruCache<String, BitmapWrapper>> memCache = new HashMap<String, LruCache<String, BitmapWrapper>>();

    protected BitmapCache(Context context) {
        super(context);
    }


    /**
     * Fallback width and height for decoding. loadFromDisk uses it, as does any call that passes a
     * size of 0 or less.
     */
    public abstract int getDecodeSize();

    @Override
    public BitmapWrapper getCached(String type, String url) {
        String key = buildKey(type, url);
        // A blank type or url returns null before any lookup.
        if(TextUtils.isEmpty(key)) return null;
        BitmapWrapper cacheBitmap = getFromMemory(type, url);
        if (null != cacheBitmap) {
            return cacheBitmap;
        }
        // diskLock is taken again inside decodeFromDisk. Java monitors are reentrant, so this does
        // not block.
        synchronized (diskLock) {
            return loadFromDisk(type, url);
        }
    }

    @Override
    public BitmapWrapper loadFromDisk(String type, String url) {
        return decodeFromDisk(type, url, getDecodeSize(), getDecodeSize());
    }

    @Override
    public BitmapWrapper getFromMemory(String type, String url) {
            String key = buildKey(type, url);
        if (TextUtils.isEmpty(key)) return null;
        synchronized (memLock) {
            if (memCache.get(type) != null) {
                BitmapWrapper cacheBitmap = memCache.get(type).get(key);
                // A recycled bitmap counts as a miss, even though it stays in the LruCache.
                if (null != cacheBitmap && cacheBitmap.getBitmap() != null && !cacheBitmap.getBitmap().isRecycled()) {
                    return cacheBitmap;
                }
            }
            return null;
        }
    }

    public String getDiskPath(String type, String url) {
        if (hasEntry(type, url)) {
            // Value 0 of the entry lives in the file key.0, joined to the directory by plain
            // concatenation.
            return getCacheDir() + buildKey(type, url) + ".0";
        }
        return null;
    }

    public BitmapWrapper decodeFromDisk(String type, String url, int width, int height) {
        synchronized (diskLock) {
            // A type with no registered disk cache returns null.
            if (diskCaches.get(type) == null) {
                return null;
            }
            InputStream inputStream = null;
            DiskLruCache.Snapshot snapshot = null;
            try {
                snapshot = diskCaches.get(type).get(buildKey(type, url));
                if (null != snapshot) {
                    inputStream = snapshot.getInputStream(0);
                    if (inputStream != null) {
                        // For example, with getDecodeSize() of 300, a width of 0 and a height of
                        // 150 decode at 300 by 150.
                        Bitmap bitmap = BitmapUtil.decodeStream(inputStream, width <= 0 ? getDecodeSize() : width, height <= 0 ? getDecodeSize() : height);
                        if (bitmap != null) {
                            BitmapWrapper wrapper = new BitmapWrapper();
                            wrapper.setBitmap(bitmap);
                            String tmpUpdateTime = snapshot.getString(1);
                            // An empty value 1 leaves lastUpdateTime at 0.
                            if (!TextUtils.isEmpty(tmpUpdateTime)) {
                                long lastUpdateTime = Long.parseLong(tmpUpdateTime);
                                wrapper.setLastUpdateTime(lastUpdateTime);
                            }
                            return wrapper;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream and the snapshot are closed on every path, including a failed decode.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (snapshot != null) {
                    snapshot.close();
                }
            }
            return null;
        }
    }

    /**
     * Returns the bitmap from memory, or decodes it from disk at the given size.
     */
    public BitmapWrapper getOrDecode(String type, String key, int width, int height) {
        // Unlike getCached, the caller chooses the size. Sizes of 0 or less fall back to
        // getDecodeSize.
        if(TextUtils.isEmpty(buildKey(type, key))) return null;
        BitmapWrapper cacheBitmap = getFromMemory(type, key);
        if (null != cacheBitmap) {
            return cacheBitmap;
        }
        synchronized (diskLock) {
            return decodeFromDisk(type, key, width, height);
        }
    }

    @Override
    public boolean putToMemory(String type, String key, BitmapWrapper value) {
        String realKey = buildKey(type, key);
        // A missing or recycled bitmap is rejected, so memory never holds one.
        if (TextUtils.isEmpty(realKey) || value == null || value.getBitmap() == null || value.getBitmap().isRecycled()) {
            return false;
        }
        synchronized (memLock) {
            // Returns false when the type has no LruCache.
            if (memCache.get(type) != null) {
                memCache.get(type).put(realKey, value);
                return true;
            }
        }
        return false;
    }

    protected boolean writeBitmap(Bitmap cacheBitmap, DiskLruCache.Editor editor) throws IOException {
        OutputStream out = null;
        try {
            // Value 0 receives the JPEG at quality 100 through a 1 KB buffer, and value 1 receives
            // the current time in milliseconds as text. The disk cache must therefore allow two
            // values per entry.
            out = new BufferedOutputStream(editor.newOutputStream(0), 1024);
            editor.set(1, System.currentTimeMillis() + "");
            // Returns compress's result. The finally block closes the stream even if compress
            // throws.
            return cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    @Override
    public boolean put(String type, String key, BitmapWrapper bitmap) {
        if (TextUtils.isEmpty(buildKey(type, key)) || bitmap == null || bitmap.getBitmap() == null || bitmap.getBitmap().isRecycled()) {
            return false;
        }

        // A failed memory put stops the call before disk, so put never writes a type that has no
        // LruCache. If disk fails after memory succeeded, the bitmap stays in memory and the call
        // returns false.
        if (!putToMemory(type, key, bitmap)) {
            return false;
        }

        return writeToDisk(type, key, bitmap);
    }

    @Override
    public void clearMemory() {
        synchronized (memLock) {
            // Empties each LruCache but keeps it in the map, so later puts still work.
            for (Map.Entry<String, LruCache<String, BitmapWrapper>> item : memCache.entrySet()) {
                LruCache<String, BitmapWrapper> toClear = item.getValue();
                toClear.evictAll();
            }
        }
    }

    @Override
    public boolean writeToDisk(String type, String key, BitmapWrapper bitmap) {
        synchronized (diskLock) {
            // Follows the same flow as AudioCache.writeToDisk but under diskLock: commit after a
            // good write, abort on a false result or an IOException.
            if (diskCaches.get(type) == null) {
                return false;
            }
            DiskLruCache.Editor editor = null;
            try {
                String realKey = buildKey(type, key);
                if (TextUtils.isEmpty(realKey) || bitmap == null || bitmap.getBitmap() == null || bitmap.getBitmap().isRecycled()) {
                    return false;
                }

                editor = diskCaches.get(type).edit(realKey);
                if (editor == null) {
                    return false;
                }
                boolean success = writeBitmap(bitmap.getBitmap(), editor);
                if (success) {
                    diskCaches.get(type).flush();
                    editor.commit();
                    return true;
                } else {
                    editor.abort();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return false;
        }
    }


}
