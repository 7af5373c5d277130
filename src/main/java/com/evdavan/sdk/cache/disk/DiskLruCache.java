/*
 * Keeps an in-memory map of entries in access order, rebuilt at open by replaying the journal.
 * Each edit appends DIRTY and flushes, commit or abort appends CLEAN or REMOVE, and every read
 * appends READ. A running size total is compared to maxSize after each edit, and least recently
 * used entries are evicted to fit. When stale journal lines pile up, the journal is rewritten
 * compactly. All public methods synchronize on the cache, and journalWriter being null marks it
 * closed.
 */
package com.evdavan.sdk.cache.disk;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A bounded disk cache of entries with valueCount values each. Value i of entry "key" lives in
 * the file "key.i" of the cache directory; edits go to "key.i.tmp" and replace it on commit.
 * A journal in the directory records every edit, so the entries survive a restart; when the
 * values grow past maxSize the least recently used entries are deleted.
 * <p>
 * Journal: a header (magic, version, app version, value count, blank line), then one line per
 * operation: "DIRTY key" when an edit starts, "CLEAN key len..." when it is committed, "REMOVE
 * key" when it is aborted or the entry is deleted, "READ key" when it is read.
 */
public final class DiskLruCache implements Closeable {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    static final String MAGIC = "evdavan.disklrucache";
    static final String VERSION = "1";
    /**
     * These four words begin every journal line after the header. readJournalLine accepts only
     * these forms.
     */
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /**
     * The journal is rewritten once this many lines no longer describe the current entries.
     */
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final int valueCount;
    /**
     * maxSize is compared with size, which is a sum of file lengths in bytes.
     */
    private final long maxSize;
    /**
     * size is the sum of the committed lengths of every value of every entry. It is updated on
     * commit, remove and journal replay.
     */
    private long size = 0;
    /**
     * A null journalWriter means the cache is closed. checkNotClosed and close both test for it.
     */
    private Writer journalWriter;
    // Access order, so iteration starts at the least recently used entry.
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    /**
     * This counts journal lines beyond the one line per entry that a rebuilt journal would need.
     */
    private int redundantOpCount;

    /**
     * The constructor only sets up paths and limits. Nothing is read from or written to disk until
     * open.
     */
    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it when there is no journal yet. A journal written
     * by another appVersion or valueCount, or a damaged one, is dropped and the cache starts
     * empty.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        // Both limits must be positive. A valueCount of 0 would give entries with no files, and a
        // maxSize of 0 would evict everything.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // With a journal present, its lines are replayed and unfinished edits are cleaned up. New
        // lines are then appended to the same file.
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cache.journalFile, true), CharsetConstants.UTF_8));
                return cache;
            } catch (IOException journalIsCorrupt) {
                cache.journalFile.delete();
                deleteContents(directory);
            }
        }
        directory.mkdirs();
        // A fresh instance is used because the failed one may hold partly replayed entries and a
        // partial size.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // The new journal has only the header, so a later open sees a valid empty cache.
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        LineReader reader = new LineReader(new FileInputStream(journalFile), CharsetConstants.UTF_8);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            // Every header line must match exactly. For example, a journal written with appVersion
            // 1 and opened with 2 gives "1" against "2", and the whole cache is dropped.
            if (!MAGIC.equals(magic) || !VERSION.equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString)
                    || !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header");
            }
            int lineCount = 0;
            // The loop ends only when readLine throws EOFException at the end of the file. Any bad
            // line propagates out as an IOException instead.
            while (true) {
                try {
                    readJournalLine(reader.readLine());
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
            // For example, the lines DIRTY a, CLEAN a, DIRTY b, CLEAN b, READ a leave 2 entries,
            // so 5 − 2 = 3 lines are redundant.
            redundantOpCount = lineCount - lruEntries.size();
        } finally {
            reader.close();
        }
    }

    private void readJournalLine(String line) throws IOException {
        // A CLEAN line with valueCount 2, such as "CLEAN k 10 20", splits into 4 parts. That is
        // why the check below is 2 + valueCount.
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        // REMOVE drops the entry replayed so far. A later line for the same key starts a new
        // entry.
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        // In an access-ordered map, get moves the key to the most recent end. Replaying READ and
        // every other line therefore restores the LRU order.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }
        // CLEAN marks the entry committed and ends any edit. Its lengths overwrite the previous
        // values.
        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            try {
                for (int i = 0; i < valueCount; i++) {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                }
            } catch (NumberFormatException e) {
                throw new IOException("unexpected journal line: " + line);
            }
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            entry.currentEditor = new Editor(entry);
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Counts the size of the committed entries and deletes what edits left unfinished when the
     * process ended.
     */
    private void processJournal() {
        // A journal.tmp left by an interrupted rebuild is never used, so it is deleted.
        journalFileTmp.delete();
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            // Only committed entries add to size.
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                // An interrupted edit deletes both the clean and the dirty files, so an entry that
                // was already committed is lost too. The entry is then removed from the map.
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a journal with one line per entry and puts it in place of the current one.
     */
    private synchronized void rebuildJournal() throws IOException {
        // The old writer is closed before the journal file is replaced underneath it.
        if (journalWriter != null) {
            journalWriter.close();
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFileTmp), CharsetConstants.UTF_8));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            // Entries are written in access order, so reopening the rebuilt journal restores the
            // same LRU order.
            for (Entry entry : lruEntries.values()) {
                // An edit in progress is written as DIRTY, so it is discarded if the process ends
                // before its commit.
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        // The complete new journal replaces the old one only through this rename. If the rename
        // fails, the old journal is left untouched and an IOException is thrown.
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + journalFileTmp);
        }
        redundantOpCount = 0;
        // The writer reopens in append mode, so later operations follow the rebuilt lines.
        journalWriter = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFile, true), CharsetConstants.UTF_8));
    }

    /**
     * @return a snapshot of the committed entry, or null when there is none; the caller closes it
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        // The lookup also makes the entry most recently used.
        Entry entry = lruEntries.get(key);
        // An entry created by edit but never committed is not readable, so it returns null like a
        // missing key.
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            // All value files are opened before anything is logged. A single missing file makes
            // the whole get return null.
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A value file was deleted behind the cache's back.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        redundantOpCount++;
        // The READ line is appended without a flush. It reaches the file at the next flush, edit
        // or commit.
        journalWriter.append(READ + ' ' + key + '\n');
        return new Snapshot(ins);
    }

    /**
     * @return an editor for the entry, or null while another edit of it is in progress
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // Only one editor per entry may be open. A second caller gets null, not an exception.
        if (entry != null && entry.currentEditor != null) {
            return null;
        }
        if (entry == null) {
            // A new entry stays unreadable until its first successful commit.
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        // The journal is flushed at once so that an interrupted edit is found on the next open.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // An editor that was already committed or aborted no longer matches currentEditor, so it
        // is rejected.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // A new entry is committed only when every one of its values was written.
        if (success && !entry.readable) {
            // On a first commit, a missing dirty file turns the commit into an abort. abort
            // re-enters this method with success false on the same lock.
            for (int i = 0; i < valueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            // A committed value replaces the clean file, and size moves by the difference. For
            // example, an old length of 100 and a new length of 150 raise size by 50. A value with
            // no dirty file keeps its old content.
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    clean.delete();
                    dirty.renameTo(clean);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    size = size - oldLength + newLength;
                }
            } else {
                dirty.delete();
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // An entry that was committed before stays after an abort, with its old values. Only a new
        // entry that fails or aborts is removed and logged as REMOVE.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();
        // After every edit the cache is trimmed to maxSize, and the journal may be rebuilt.
        cleanUp();
    }

    /**
     * Deletes the entry; an entry being edited is kept.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // An unknown key or an entry being edited returns false, and nothing is touched.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            // If a file cannot be deleted, an IOException is thrown before the entry leaves the
            // map. Lengths of values before it have already been zeroed and subtracted.
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        return true;
    }

    /**
     * Trims the cache to maxSize and writes the journal out.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        journalWriter.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        // Closing an already closed cache does nothing.
        if (journalWriter == null) {
            return;
        }
        // The loop works on a copy, because aborting an edit of a new entry removes it from
        // lruEntries and would break a live iterator.
        for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        // A null writer makes every later public call except size and close throw through
        // checkNotClosed.
        journalWriter = null;
    }

    public synchronized long size() {
        return size;
    }

    private void cleanUp() throws IOException {
        trimToSize();
        // The journal is rebuilt only when there are at least 2000 redundant lines and at least as
        // many as there are entries. For example, 2500 redundant lines over 3000 entries cause no
        // rebuild.
        if (redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= lruEntries.size()) {
            rebuildJournal();
        }
    }

    /**
     * Deletes least recently used entries until the size fits; entries being edited are passed
     * over.
     */
    private void trimToSize() throws IOException {
        while (size > maxSize) {
            String toEvict = null;
            // The first entry in access order is the least recently used one. Entries being edited
            // are skipped.
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor == null) {
                    toEvict = entry.key;
                    break;
                }
            }
            // If every remaining entry is being edited, the size can stay above maxSize until
            // those edits complete.
            if (toEvict == null) {
                return;
            }
            // remove subtracts the entry's lengths from size, so each pass of the loop shrinks the
            // total.
            remove(toEvict);
        }
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or cannot be listed. Subdirectories
        // are left in place.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The values of an entry as they were when get was called.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        /**
         * The index runs from 0 to valueCount − 1. Each stream is opened once at get and is shared
         * by every read of that value.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        /**
         * Reads the whole value as UTF-8 text.
         */
        public String getString(int index) throws IOException {
            // The stream is read from its current position to the end. A second call for the same
            // index therefore finds the stream exhausted.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = ins[index].read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), CharsetConstants.UTF_8);
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes the values of an entry; nothing is visible to get until commit.
     */
    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                // After commit or abort, the editor is no longer current, and asking it for a
                // stream throws.
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                // Writes go to the ".tmp" file, and opening a new stream truncates what an earlier
                // one wrote.
                return new FileOutputStream(entry.getDirtyFile(index));
            }
        }

        public void set(int index, String value) throws IOException {
            Writer writer = null;
            try {
                // The writer is closed in finally, which also closes the dirty-file stream before
                // commit checks it.
                writer = new OutputStreamWriter(newOutputStream(index), CharsetConstants.UTF_8);
                writer.write(value);
            } finally {
                closeQuietly(writer);
            }
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    private final class Entry {
        private final String key;
        /**
         * lengths holds one byte length per value. They are written after the key in CLEAN lines.
         */
        private final long[] lengths;
        /**
         * readable becomes true at the first commit and stays true until the entry is removed.
         */
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        /**
         * Each length gets a leading space. For example, lengths {10, 20} give " 10 20", which
         * follows the key directly.
         */
        private String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long length : lengths) {
                result.append(' ').append(length);
            }
            return result.toString();
        }

        private File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        private File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
