/*
 * Callers use put and getCached for the combined path, or the per-level methods to address memory
 * or disk alone. The boolean results report whether a write succeeded, and clearMemory empties
 * only the memory level.
 */
package com.evdavan.sdk.cache;

/**
 * A two-level cache of values of type T, looked up by a cache type and a key (usually a URL):
 * memory first, then the disk cache registered for the type.
 */
public interface CacheStore<T> {

    boolean hasEntry(String type, String key);

    T getCached(String type, String key);

    T getFromMemory(String type, String key);

    T loadFromDisk(String type, String key);

    boolean put(String type, String key, T value);

    boolean putToMemory(String type, String key, T value);

    boolean writeToDisk(String type, String key, T value);

    void clearMemory();

    /**
     * @return the disk cache directory, ending with a separator
     */
    String getCacheDir();
}
