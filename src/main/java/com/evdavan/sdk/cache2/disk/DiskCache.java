/*
 * Wraps DiskLruCache so callers deal with two fixed value slots instead of indices. Value 0 is the
 * file content and value 1 is a string. Snapshot and Editor only forward to the underlying
 * snapshot and editor. The size limit, LRU eviction and journal all come from DiskLruCache.
 */
package com.evdavan.sdk.cache2.disk;

import com.evdavan.sdk.cache.disk.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The disk cache of the SDK's image caches: a DiskLruCache whose entries hold the file as value 0
 * (the "key.0" file that getFilePath names) and one string, the write time, as value 1.
 */
public final class DiskCache {
    /**
     * A different APP_VERSION no longer matches the journal header, so opening discards every
     * stored entry.
     */
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 2;
    /**
     * This is 50 × 1024 × 1024 = 52,428,800 bytes, counted over both values of every entry.
     */
    private static final long MAX_SIZE = 50L * 1024L * 1024L;

    private final DiskLruCache cache;

    private DiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskCache open(File directory) throws IOException {
        // open creates the directory if needed. A corrupt journal is wiped instead of failing.
        return new DiskCache(DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, MAX_SIZE));
    }

    /**
     * @return the entry, or null when there is none; the caller closes it
     */
    public Snapshot get(String key) throws IOException {
        // A missing entry, an uncommitted one, or one with a deleted file gives null.
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /**
     * @return an editor, or null while the entry is being edited
     */
    public Editor edit(String key) throws IOException {
        // A second edit of the same key while the first is still open gives null.
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static final class Snapshot {
        private final DiskLruCache.Snapshot snapshot;

        private Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream() {
            // Value 0 is the stored file content.
            return snapshot.getInputStream(0);
        }

        public String getString() throws IOException {
            // Value 1 is the string stored by Editor.set.
            return snapshot.getString(1);
        }

        public void close() {
            snapshot.close();
        }
    }

    public static final class Editor {
        private final DiskLruCache.Editor editor;

        private Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /**
         * The index goes straight through. Index 0 is the content slot, and set writes slot 1.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void set(String value) throws IOException {
            editor.set(1, value);
        }

        /**
         * For a key with no earlier commit, both slots must have been written. Otherwise
         * DiskLruCache turns the commit into an abort and drops the entry.
         */
        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
