/*
 * Disk-only byte cache for audio. It opens a DiskLruCache of up to 100 MB at the pay cache path,
 * registers it under the type audio, and writes each byte array as value 0 of an entry.
 * getDiskPath returns an entry's file path once the entry exists. The memory-side and read methods
 * of CacheStore do no caching here: put and putToMemory return false, getFromMemory and getCached
 * return an empty array, loadFromDisk returns null, and clearMemory does nothing.
 */
package com.evdavan.sdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.manager.PayPathManager;
import com.evdavan.sdk.cache.disk.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class AudioCache extends AbstractCache<byte[]> {
    public static final String audioKey = "audio";
    private static final int appVersion = 1;
    private static final int maxDiskSize = 100 * 1024 * 1024;
    /**
     * Static, so writes from every AudioCache instance are serialized.
     */
    protected static byte[] writeLock = new byte[1];
    protected DiskLruCache diskCache;


    public AudioCache(Context context) {
        super(context);
    }

    public String getDiskPath(String type, String key) {
        if (hasEntry(type, key)) {
            // Value index 0 is stored as key.0 in the cache directory. The path is joined by plain
            // concatenation, so it is a valid file path only when getCacheDir ends with a
            // separator.
            return getCacheDir() + buildKey(type, key) + ".0";
        }
        return null;
    }

    @Override
    public boolean writeToDisk(String type, String key, byte[] bytes) {
        synchronized (writeLock) {
            // Only types registered by initDiskCache can be written, and here that is only audio.
            if (diskCaches.get(type) == null) {
                return false;
            }
            DiskLruCache.Editor editor = null;
            try {
                String realKey = buildKey(type, key);
                // Null or empty data is rejected, so no zero-length entry is ever created.
                if (TextUtils.isEmpty(realKey) || bytes == null || bytes.length == 0) {
                    return false;
                }
                editor = diskCaches.get(type).edit(realKey);
                if (editor == null) {
                    return false;
                }
                // The edit is committed only after the whole array has been written. A false
                // result or an IOException aborts the edit and returns false.
                boolean success = writeBytes(bytes, editor);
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

    @Override
    public void clearMemory() {
    }

    @Override
    protected void initDiskCache() {
        File diskCacheDir = new File(getCacheDir());
        try {
            // With valueCount 1, each entry has a single file. On an IOException the error is only
            // printed and diskCache stays null.
            diskCache = DiskLruCache.open(diskCacheDir, appVersion, 1, 100L * 1024L * 1024L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        diskCaches.put(audioKey, diskCache);
    }

    private boolean writeBytes(byte[] bytes, DiskLruCache.Editor editor) {
        OutputStream out = null;
        try {
            // Writes value 0 in a single call and closes the stream in finally. Any IOException
            // gives false.
            out = editor.newOutputStream(0);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public String getCacheDir() {
        return PayPathManager.getCachePath(context);
    }

    @Override
    public boolean put(String type, String key, byte[] value) {
        return false;
    }

    @Override
    public boolean putToMemory(String type, String key, byte[] value) {
        return false;
    }

    @Override
    public byte[] getFromMemory(String type, String key) {
        return new byte[0];
    }

    @Override
    public byte[] loadFromDisk(String type, String key) {
        return null;
    }

    @Override
    public byte[] getCached(String type, String key) {
        return new byte[0];
    }
}
