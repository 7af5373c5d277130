/*
 * Supplies the directory path under which a cache stores its files.
 */
package com.evdavan.sdk.cache2;

public interface DirectoryProvider<T> {
    public String getDirectory();
}
