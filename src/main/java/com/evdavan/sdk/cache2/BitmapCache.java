/*
 * Two-level bitmap cache shared by all subclasses through static maps keyed by type name: an
 * LruCache in memory, guarded by memoryLock, and a DiskCache, guarded by diskLock. Reads check
 * memory first and fall back to decoding the disk entry. put2 writes to memory first and only then
 * to disk. Entries are named by buildKey and written to disk as JPEG at quality 100, with the
 * write time stored as the entry string.
 */
package com.evdavan.sdk.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.cache2.disk.DiskCache;
import com.evdavan.sdk.util.EmptyInputStream;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BitmapCache extends BaseCache<CellphoneDisplay> {
	/**
	 * Used as both width and height when a read gives no positive size.
	 */
	public abstract int getTargetSize();
	
	// 内存存取锁
	protected static byte[] memoryLock = new byte[1];
	// 磁盘存取锁
	protected static byte[] diskLock = new byte[1];
	/**
	 * Filled by each subclass's init under its type name, such as "head" or "image".
	 */
	protected static Map<String, LruCache<String, CellphoneDisplay>> memoryCaches = new HashMap<String, LruCache<String, CellphoneDisplay>>();
	
	protected BitmapCache(Context context) {
		super(context);
	}
	
	/**
	 * 在diskLock下从磁盘读取并解码一张图片
	 */
	private CellphoneDisplay readBitmap(String cacheType, String url, int w, int h) {
        
		DiskCache.Snapshot snapshot = null;
		String file = null;
        InputStream inputStream = null;
        CellphoneDisplay cbd = null;
        String modified = null;
        
        synchronized (diskLock) {
            if (diskCaches.get(cacheType) == null) {
                
                return null;
            }
            
            file = buildKey(cacheType, url);
            try {
            	snapshot = diskCaches.get(cacheType).get(file);
                if (snapshot != null) {
                	
                    inputStream = snapshot.getInputStream();
                    modified = snapshot.getString();
                    
                    if (inputStream != null) {
                        // A width or height of zero or less falls back to getTargetSize, so a
                        // request for 0 by 0 decodes at the subclass default.
                        Bitmap bitmap = EmptyInputStream.decodeBitmap(inputStream, 
                        		w <= 0 ? this.getTargetSize() : w, h <= 0 ? this.getTargetSize() : h);
                        if (bitmap != null) {
                            
                        	cbd = new CellphoneDisplay();
                            cbd.setBitmap(bitmap);
                            // The snapshot string is the millisecond time that writeBitmap stored.
                            // A non-numeric value makes parseLong throw NumberFormatException,
                            // which is not caught here, though the finally block still closes the
                            // stream and the snapshot.
                            cbd.setTimestamp(Long.parseLong(modified));
                        }
                    }
                }
            } catch (IOException e) {
            	
            	e.printStackTrace();
            } finally {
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
            // A disk hit is returned without being added to the memory cache.
            return cbd;
            
        }

    }
	
	/**
     * 从内存获取一张图片缓存（有可能为null哦）
     * 
     * @return 返回一张图片缓存
     */
    private static CellphoneDisplay getFromMemory(String cacheType, String to) {
    	// Entries are looked up by the buildKey name, not by the raw key.
    	final String file = buildKey(cacheType, to);
    	if (TextUtils.isEmpty(file)) {
            return null;
        }
        
        synchronized (memoryLock) {
        	if (memoryCaches.get(cacheType) == null) {
        		
        		return null;
        	}
        	CellphoneDisplay cbd = memoryCaches.get(cacheType).get(file);
            // A recycled bitmap counts as a miss, but its entry stays in the LruCache.
            if (cbd == null || cbd.getBitmap() == null 
            		|| cbd.getBitmap().isRecycled()) {
                
                return null;
            }
            return cbd;
        }
    }
	
    /**
     * 提取缓存图片，先查内存，再按默认尺寸读取磁盘
     */
	public final CellphoneDisplay getBitmap(String cacheType, String key) {
		String file = buildKey(cacheType, key);
    	if (TextUtils.isEmpty(file)) {
    		return null;
    	}
    	CellphoneDisplay cellphoneDisplay = getFromMemory(cacheType, key);
    	
    	if (cellphoneDisplay != null) {
    		return cellphoneDisplay;
    	}
    	
    	// readBitmap takes diskLock again; Java monitors are reentrant, so the nested lock does
    	// not block.
    	synchronized (diskLock) {
            return readBitmap(cacheType, key, this.getTargetSize(), this.getTargetSize());
        }
    }
	
	/**
	 * 提取缓存图片，先查内存，再按指定尺寸读取磁盘
	 */
	public final CellphoneDisplay getScaledBitmap(String cacheType, String key, int w, int h) {
		String file = buildKey(cacheType, key);
    	if (TextUtils.isEmpty(file)) {
    		
    		return null;
    	}
    	
    	// A memory hit is returned at whatever size it was stored, regardless of w and h.
    	CellphoneDisplay cellphoneDisplay = getFromMemory(cacheType, key);
    	
    	if (cellphoneDisplay != null) {
    		
    		return cellphoneDisplay;
    	}
    	
    	synchronized (diskLock) {
            return readBitmap(cacheType, key, w, h);
        }
	}
	
	
	
	
	
	
	// 下面是put操作
	
	/**
     * 把这些个CellphoneDisplay数据放到内存里
     */
    private static boolean putInMemory(String cacheType, String to, CellphoneDisplay cbd) {

    	String file = buildKey(cacheType, to);
    	
    	if (TextUtils.isEmpty(file) || cbd == null
    			|| cbd.getBitmap() == null 
                || cbd.getBitmap().isRecycled()) {
            return false;
        }

        synchronized (memoryLock) {
        	// Returns false when no LruCache is registered for cacheType, which also makes put2
        	// skip the disk write.
        	if (memoryCaches.get(cacheType) == null) {
        		
        		return false;
        	}
            memoryCaches.get(cacheType).put(file, cbd);
        }
        return true;
    }
	
    // 在diskLock下写入磁盘
    private static boolean writeToDisk(String cacheType, String to, CellphoneDisplay cbd) {
    	DiskCache.Editor editor = null;
    	String file = null;
    	boolean success = false;
    	
    	synchronized (diskLock) {
        	if (diskCaches.get(cacheType) == null) {
        		
        		return false;
        	}
        	
        	try {
    			file = buildKey(cacheType, to);
    	    	if (TextUtils.isEmpty(file) || cbd == null
    	    			|| cbd.getBitmap() == null 
    	                || cbd.getBitmap().isRecycled()) {
    	            return false;
    	        }
    	    	// Uses the same entry name as readBitmap, so a later read with the same cacheType
    	    	// and key finds this entry.
    	    	editor = diskCaches.get(cacheType).edit(file);
    	        if (editor == null) {
    	            return false;
    	        }
    	        // The disk cache is flushed before the edit is committed. A failed compress aborts
    	        // the edit instead of committing it.
    	        if (writeBitmap(cbd.getBitmap(), editor)) {
    	        	diskCaches.get(cacheType).flush();
    	            editor.commit();
    	            success = true;
    	            
    	        	
    	        } else {
    	        	editor.abort();
    	        	
    	        	
    	        }
    		} catch (IOException e) {
    			
    			e.printStackTrace();
    			// An IOException from edit, write, flush or commit leads to an abort attempt and a
    			// false result.
    			if (editor != null) {
    				try {
    					editor.abort();
    				} catch (IOException e1) {
    					e1.printStackTrace();
    				}
    			}
    		}
    		return success;
        }
    	
    }
    
    private static boolean writeBitmap(Bitmap bitmap, DiskCache.Editor editor) throws IOException {
        OutputStream outputStream = null;
        try {
            // Writes stream 0 of the entry, which is the file getFilePath points at with its .0
            // suffix.
            outputStream = new BufferedOutputStream(editor.newOutputStream(0), 1024);
            // Stores the write time in milliseconds as the entry string; readBitmap parses it back
            // as the timestamp.
            editor.set(System.currentTimeMillis() + "");
            // JPEG has no alpha channel, so transparency is not kept.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
	
	/**
	 * The disk write runs only if the memory put succeeds, and the return value reflects the disk
	 * write alone. A successful memory put followed by a failed disk write leaves the bitmap in
	 * memory only.
	 */
	public static boolean put2(String cacheType, String to, CellphoneDisplay cbd) {
    	String file = buildKey(cacheType, to);
    	if (TextUtils.isEmpty(file)
                || cbd.getBitmap() == null || cbd.getBitmap().isRecycled()) {
            
        	return false;
        }
    	
    	// 先放到内存里
        if (!putInMemory(cacheType, to, cbd)) {
            
            return false;
        }
        
        // 放到硬盘上
        return writeToDisk(cacheType, to, cbd);
    }
	
	/**
	 * Returns the stream 0 file only if hasCache finds the entry, for example this cache's
	 * directory + "head94648" + ".0". The path uses this instance's directory, so cacheType should
	 * match the subclass.
	 */
	public final String getFilePath(String cacheType, String key) {
		if (hasCache(cacheType, key)) {
			return this.getDirectory() + buildKey(cacheType, key) + ".0";
		} else {
			return null;
		}
	}
}
