/*
 * Keeps files on disk under string keys and drops the least recently used ones once a size limit
 * is passed. While the cache is open, the in-memory map lruEntries is the truth, and every change
 * is appended to the journal so that open can rebuild the map: edit writes DIRTY, completeEdit
 * writes CLEAN or REMOVE, and remove writes REMOVE. Values are written to key.index.tmp and
 * renamed to key.index only on a successful commit, so readers see the previous values until then.
 * Work past the size or journal limits goes to JournalTrimmer on one background thread.
 */
package app.cache.image;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A cache of files in one directory. Each entry has a key and {@code valueCount} files; entries are
 * evicted least recently used first while the files exceed {@code maxSize} bytes (0: no limit).
 * The entries are listed in a journal of CLEAN, DIRTY and REMOVE lines after a header, which
 * {@link JournalTrimmer} rewrites once it holds too many redundant lines.
 */
public final class DiskLruCache implements Closeable {
    static final Charset CHARSET = StandardCharsets.US_ASCII;
    /**
     * The first journal line; a journal with any other first line is treated as corrupt.
     */
    private static final String MAGIC = "app.cache.image.DiskLruCache";
    private static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";

    public final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    /**
     * Part of the header, so a journal written with another appVersion fails the header check and
     * the cache starts empty.
     */
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * The bytes of all values of readable entries, kept in step by processJournal, completeEdit
     * and remove.
     */
    private long size = 0;
    Writer journalWriter;
    /**
     * Access order is on, so every get, openCacheEntry or contains moves the entry to the end, and
     * iteration starts with the least recently used entry.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Journal lines that no longer describe the current state; each completed edit and each
     * removal adds one.
     */
    int redundantOpCount;
    /**
     * Handed out on each successful commit, so that edit with an expected number can refuse an
     * entry that has been committed again since.
     */
    private long nextSequenceNumber = 0;
    /**
     * At most one thread, which ends after 60 idle seconds, so submitted trimmer runs never
     * overlap and wait their turn in order.
     */
    private final ThreadPoolExecutor executorService =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final JournalTrimmer journalTrimmer = new JournalTrimmer(this);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, "journal");
        this.journalFileTmp = new File(directory, "journal.tmp");
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in {@code directory}, creating it if none exists. A journal written by
     * another {@code appVersion} or {@code valueCount}, or a corrupt one, empties the directory.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                return cache;
            } catch (IOException journalIsCorrupt) {
                HyprMXLog.e("DiskLruCache " + directory + " is corrupt: " + journalIsCorrupt.getMessage()
                        + ", removing");
                cache.close();
                DiskLruUtil.deleteContents(directory);
            }
        }

        directory.mkdirs();
        // A fresh instance is used, so nothing read from the corrupt journal carries over.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // With an empty map, this writes a journal that holds only the header.
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        try (LineReader reader = new LineReader(new FileInputStream(journalFile), CHARSET)) {
            // The fifth line is the blank one that rebuildJournal writes after the header, so a
            // valid header ends in a newline with nothing after it.
            String header = reader.readLine() + "\n" + reader.readLine() + "\n" + reader.readLine() + "\n"
                    + reader.readLine() + "\n" + reader.readLine();
            if (!header.equals(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n")) {
                throw new IOException("unexpected journal header: " + header);
            }

            int lineCount = 0;
            while (true) {
                try {
                    // Lines are read until the reader signals the end with EOFException. A
                    // malformed line throws IOException out to open, which then empties the cache.
                    readJournalLine(reader.readLine());
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
            // Every line beyond one per live entry is redundant: DIRTY a, CLEAN a, DIRTY b, CLEAN
            // b is 4 lines for 2 entries, so 2.
            redundantOpCount = lineCount - lruEntries.size();

            // A last line cut short is dropped by writing the journal anew.
            if (reader.end == -1) {
                rebuildJournal();
            } else {
                journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(journalFile, true), CHARSET));
            }
        }
    }

    private void readJournalLine(String line) throws IOException {
        // The limit of 3 keeps all lengths in the last part: CLEAN k 10 20 splits into CLEAN, k
        // and 10 20.
        String[] parts = line.split(" ", 3);
        if (parts.length == 2 && parts[0].equals(REMOVE)) {
            // A REMOVE of a key not in the map does nothing.
            lruEntries.remove(parts[1]);
            return;
        }
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }

        Entry entry = lruEntries.get(parts[1]);
        if (entry == null) {
            // A CLEAN or DIRTY line for a new key creates its entry. A later line for the same key
            // updates that entry and, through access order, moves it to the end.
            entry = new Entry(parts[1]);
            lruEntries.put(parts[1], entry);
        }

        if (parts.length == 3 && parts[0].equals(CLEAN)) {
            // A CLEAN line ends any edit that an earlier DIRTY line opened.
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(parts[2].split(" "));
        } else if (parts.length == 2 && parts[0].equals(DIRTY)) {
            // A DIRTY line with no later CLEAN or REMOVE leaves this editor in place, which
            // processJournal takes as an edit that never finished.
            entry.currentEditor = new Editor(entry);
        } else {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Sums the sizes of the clean entries and deletes the files of entries whose edit never ended.
     */
    private void processJournal() throws IOException {
        // Once the journal has been read, a journal.tmp left by an unfinished rebuild is no longer
        // needed.
        deleteIfExists(journalFileTmp);
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            // Only entries without an editor are clean and count towards size.
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                // An unfinished entry is dropped along with its clean and dirty files, even when
                // an earlier CLEAN had made it readable.
                i.remove();
            }
        }
    }

    /**
     * Writes a journal without redundant lines, replacing the current one.
     */
    synchronized void rebuildJournal() throws IOException {
        // The old writer is closed before the journal file is replaced beneath it.
        if (journalWriter != null) {
            journalWriter.close();
        }

        try (Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFileTmp), CHARSET))) {
            // The header ends in an empty line, which readJournal expects as its fifth line.
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                // An entry being edited is written as DIRTY alone, so its edit still counts as
                // unfinished if the cache is reopened before it ends.
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        }
        // The whole new journal is in journal.tmp before the old journal is deleted and the new
        // one is renamed into place.
        renameTo(journalFileTmp, journalFile);

        // A fresh writer appends to the new journal.
        journalWriter = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFile, true), CHARSET));
    }

    private static void deleteIfExists(File file) throws IOException {
        // A file that is already gone is fine; only a failed delete throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
    }

    private static void renameTo(File from, File to) throws IOException {
        // The target is removed first because File.renameTo may refuse to replace an existing
        // file.
        deleteIfExists(to);
        if (!from.renameTo(to)) {
            throw new IOException("failed to rename " + from + " to " + to);
        }
    }

    /**
     * Returns a snapshot of the entry named {@code key}, or null if it is absent or not readable.
     */
    public synchronized Snapshot get(String key) {
        Entry entry = lruEntries.get(key);
        // A new entry still in its first edit is not readable, so it reads as absent.
        if (entry == null || !entry.readable) {
            return null;
        }

        for (int i = 0; i < valueCount; i++) {
            // A value file deleted behind the cache's back makes the entry read as absent, though
            // it stays in the map.
            if (!entry.getFile(i).exists()) {
                return null;
            }
        }
        // The lengths are cloned so that later commits do not change a snapshot already handed
        // out.
        return new Snapshot(entry.lengths.clone());
    }

    /**
     * Returns the readable entry named {@code key}, whose files hold its values, or null.
     */
    public synchronized Entry openCacheEntry(String key) {
        Entry entry = lruEntries.get(key);
        // Like get but without checking the files, and it gives the live entry rather than a copy.
        return entry != null && entry.readable ? entry : null;
    }

    public synchronized boolean contains(String key) {
        // Counts as a use of the entry, because the lookup moves it in the access order.
        return openCacheEntry(key) != null;
    }

    /**
     * Returns an editor for the entry named {@code key}, or null if another edit is in progress or
     * the entry changed since {@code expectedSequenceNumber} (-1: any).
     */
    public synchronized Editor edit(String key, long expectedSequenceNumber) throws IOException {
        Entry entry = lruEntries.get(key);
        // With an expected number, a missing entry or one committed since then gives null:
        // expecting 3 when the entry's number is now 5 gives null.
        if (expectedSequenceNumber != -1 && (entry == null || entry.sequenceNumber != expectedSequenceNumber)) {
            return null;
        }
        if (entry == null) {
            entry = new Entry(key);
            // A new entry enters the map before its first commit and is unreadable until then.
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            // Only one edit per entry at a time; a second caller gets null rather than waiting.
            return null;
        }

        Editor editor = new Editor(entry);
        entry.currentEditor = editor;

        // The DIRTY line is flushed at once so that an interrupted edit leaves no file behind.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    /**
     * Starts an edit of the first value of the entry named {@code key} and opens its stream; null
     * while another edit of it is in progress.
     */
    public PairEntry newPairEntry(String key) throws IOException {
        // The stream writes the dirty file of value 0; the caller ends the edit through commit or
        // abort on the returned PairEntry.
        Editor editor = edit(key, -1);
        return editor == null ? null : new PairEntry(editor, editor.newOutputStream(0));
    }

    /**
     * Returns the bytes the values of all entries take on disk.
     */
    public synchronized long size() {
        return size;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // A new entry needs a file for every value.
        for (int i = 0; success && !entry.readable && i < valueCount; i++) {
            if (!entry.getDirtyFile(i).exists()) {
                // Aborting runs this method again as a failure, which deletes the dirty files and
                // removes the new entry.
                editor.abort();
                return;
            }
        }

        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (!success) {
                deleteIfExists(dirty);
            } else if (dirty.exists()) {
                File clean = entry.getFile(i);
                renameTo(dirty, clean);
                // size moves by the difference: a value growing from 40 to 100 bytes adds 60.
                size = size - entry.lengths[i] + clean.length();
                entry.lengths[i] = clean.length();
            }
        }

        // Either way the journal gains one more line that a later rewrite can drop.
        redundantOpCount++;
        entry.currentEditor = null;
        // A failed edit of an already readable entry keeps it with its old values and writes CLEAN
        // again; a failed first edit removes the entry with a REMOVE line.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
            if (success) {
                // Only a successful commit takes a new sequence number, so an abort leaves edit's
                // expected-number check still passing.
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();

        // The work goes to the background thread, so the committing caller does not wait for the
        // trim or the rewrite.
        if ((maxSize > 0 && size > maxSize) || journalRebuildRequired()) {
            executorService.submit(journalTrimmer);
        }
    }

    /**
     * True once the journal holds at least 2000 redundant lines, and more of them than entries.
     */
    boolean journalRebuildRequired() {
        // Both limits must hold: 2500 redundant lines against 3000 entries is not enough, but 2500
        // against 1000 is.
        return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
    }

    /**
     * Removes the entry named {@code key} and deletes its files; false if it is absent or being
     * edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        // An entry being edited cannot be removed, so trimToSize passes over it.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        for (int i = 0; i < valueCount; i++) {
            deleteIfExists(entry.getFile(i));
            // Subtracting the recorded lengths keeps size matching the journal, whether or not the
            // files were still there.
            size -= entry.lengths[i];
        }

        redundantOpCount++;
        // The REMOVE line stays in the writer's buffer until the next flush, commit or close.
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);

        if (journalRebuildRequired()) {
            executorService.submit(journalTrimmer);
        }
        return true;
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    /**
     * Trims the cache to its size and writes out the journal; does nothing once closed.
     */
    public synchronized void flush() throws IOException {
        // A closed cache has no writer, so flushing it does nothing.
        if (journalWriter == null) {
            return;
        }
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Trims the cache to its size and closes the journal; closing twice does nothing.
     */
    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // Trimming before closing leaves the cache within maxSize when it is next opened.
        trimToSize();
        journalWriter.close();
        // A null writer marks the cache as closed for isClosed, flush and close.
        journalWriter = null;
    }

    /**
     * Removes least recently used entries until the size is within {@code maxSize}; entries being
     * edited stay.
     */
    synchronized void trimToSize() throws IOException {
        // A copy is iterated because remove changes lruEntries; iterating the map itself would
        // throw ConcurrentModificationException.
        Iterator<Entry> eldest = new ArrayList<>(lruEntries.values()).iterator();
        // With maxSize 100 and entries of 60, 30 and 50 bytes, oldest first, size 140 drops to 80
        // after the first removal, and trimming stops.
        while (maxSize > 0 && size > maxSize && eldest.hasNext()) {
            remove(eldest.next().key);
        }
    }

    /**
     * The values of an entry as they were when it was read.
     */
    public static final class Snapshot implements Closeable {
        /**
         * A copy taken when the snapshot was made.
         */
        public final long[] lengths;

        private Snapshot(long[] lengths) {
            this.lengths = lengths;
        }

        /** Holds no open file, so there is nothing to release. */
        @Override
        public void close() {
        }
    }

    /**
     * An edit of an entry's first value together with its open stream.
     */
    public static final class PairEntry {
        private final Editor editor;
        public final OutputStream output;

        private PairEntry(Editor editor, OutputStream output) {
            this.editor = editor;
            this.output = output;
        }

        /**
         * Closes the stream and commits the edit.
         */
        public void commit() throws IOException {
            // The stream is closed before the commit, so its bytes are in the dirty file when it
            // is renamed.
            output.close();
            editor.commit();
        }

        /**
         * Closes the stream and drops the edit.
         */
        public void abort() throws IOException {
            output.close();
            editor.abort();
        }
    }

    /**
     * Edits the values of an entry. Each edit ends with {@link #commit} or {@link #abort}.
     */
    public final class Editor {
        private final Entry entry;
        /**
         * Set when writing to a value's stream failed; the entry is then removed on commit.
         */
        public boolean hasErrors;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * Returns an unbuffered stream that writes the value at {@code index}. Write errors do not
         * throw but set {@link #hasErrors}.
         */
        public OutputStream newOutputStream(int index) {
            File dirtyFile = entry.getDirtyFile(index);
            try {
                // FileOutputStream creates the dirty file at once, so even an empty value counts
                // as written at commit.
                return new FaultHidingOutputStream(new FileOutputStream(dirtyFile));
            } catch (FileNotFoundException e) {
                // The directory may have been deleted under the cache.
                directory.mkdirs();
                try {
                    return new FaultHidingOutputStream(new FileOutputStream(dirtyFile));
                } catch (FileNotFoundException e2) {
                    // When the file still cannot be opened, no dirty file exists. Committing a new
                    // entry then aborts it, while an existing entry keeps this value's old file.
                    return new NullOutputStream();
                }
            }
        }

        /**
         * Makes the written values visible to readers; with {@link #hasErrors} the entry is
         * removed instead.
         */
        public void commit() throws IOException {
            // With errors, the edit is first ended as failed and then the entry is removed as
            // well, so an existing entry loses its old values too.
            if (hasErrors) {
                completeEdit(this, false);
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            // The dirty files are deleted; an existing entry keeps its committed values.
            completeEdit(this, false);
        }

        private final class FaultHidingOutputStream extends FilterOutputStream {
            private FaultHidingOutputStream(OutputStream out) {
                super(out);
            }

            @Override
            public void write(int oneByte) {
                try {
                    out.write(oneByte);
                } catch (IOException e) {
                    // The error is remembered rather than thrown, so callers learn of it only at
                    // commit.
                    hasErrors = true;
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) {
                try {
                    out.write(buffer, offset, length);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void close() {
                try {
                    out.close();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }
        }
    }

    /**
     * An entry of the cache: its key, the lengths of its values and its edit in progress.
     */
    public final class Entry {
        private final String key;
        /**
         * One length per value, as written in the entry's CLEAN line.
         */
        private final long[] lengths;
        /**
         * True once the entry has a committed value, from a CLEAN line or a commit; a later failed
         * edit leaves it true.
         */
        private boolean readable;
        /**
         * Non-null while an edit is open; edit and remove refuse the entry while it is set.
         */
        private Editor currentEditor;
        private long sequenceNumber;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        /**
         * Each length gets a leading space, so the key followed by this gives lines such as CLEAN
         * k 10 20.
         */
        private String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long length : lengths) {
                result.append(' ').append(length);
            }
            return result.toString();
        }

        private void setLengths(String[] strings) throws IOException {
            try {
                for (int i = 0; i < valueCount; i++) {
                    // Too few numbers, or one that is not a number, throws IOException, which open
                    // treats as a corrupt journal; numbers beyond valueCount are ignored.
                    lengths[i] = Long.parseLong(strings[i]);
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                throw new IOException("unexpected journal line: " + String.join(" ", strings));
            }
        }

        /**
         * The file holding the value at {@code index}, named {@code <key>.<index>}.
         */
        public File getFile(int index) {
            return new File(directory, key + "." + index);
        }

        private File getDirtyFile(int index) {
            // Written during an edit and renamed to the clean file on commit.
            return new File(directory, key + "." + index + ".tmp");
        }
    }
}
