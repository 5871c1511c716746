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
import java.io.InputStream;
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
import java.util.regex.Pattern;

/**
 * A cache of files in one directory. Each entry has a key and {@code valueCount} files; entries are
 * evicted least recently used first while the files exceed {@code maxSize} bytes (0: no limit).
 * The entries are listed in a journal of CLEAN, DIRTY, REMOVE and READ lines after a header, which
 * {@link JournalTrimmer} rewrites once it holds too many redundant lines.
 */
public final class DiskLruCache implements Closeable {
    static final Charset CHARSET = StandardCharsets.US_ASCII;
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    static final String JOURNAL_FILE_BACKUP = "journal.bkp";
    static final String MAGIC = "app.cache.image.DiskLruCache";
    static final String VERSION = "1";
    static final long ANY_SEQUENCE_NUMBER = -1;
    private static final Pattern LEGAL_KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    public final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final File journalFileBackup;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private long size = 0;
    Writer journalWriter;
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    int redundantOpCount;
    private long nextSequenceNumber = 0;
    private final ThreadPoolExecutor executorService =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final JournalTrimmer journalTrimmer = new JournalTrimmer(this);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.journalFileBackup = new File(directory, JOURNAL_FILE_BACKUP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in {@code directory}, creating it if none exists. A journal written by
     * another {@code appVersion} or {@code valueCount}, or a corrupt one, empties the directory.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        // A backup is left when a rebuild was interrupted.
        File backupFile = new File(directory, JOURNAL_FILE_BACKUP);
        if (backupFile.exists()) {
            File journalFile = new File(directory, JOURNAL_FILE);
            if (journalFile.exists()) {
                backupFile.delete();
            } else {
                renameTo(backupFile, journalFile, false);
            }
        }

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
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        try (LineReader reader = new LineReader(new FileInputStream(journalFile), CHARSET)) {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            if (!MAGIC.equals(magic)
                    || !VERSION.equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString)
                    || !Integer.toString(valueCount).equals(valueCountString)
                    || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
                        + valueCountString + ", " + blank + "]");
            }

            int lineCount = 0;
            while (true) {
                try {
                    readJournalLine(reader.readLine());
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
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
        int firstSpace = line.indexOf(' ');
        if (firstSpace == -1) {
            throw new IOException("unexpected journal line: " + line);
        }

        int keyBegin = firstSpace + 1;
        int secondSpace = line.indexOf(' ', keyBegin);
        final String key;
        if (secondSpace == -1) {
            key = line.substring(keyBegin);
            if (firstSpace == REMOVE.length() && line.startsWith(REMOVE)) {
                lruEntries.remove(key);
                return;
            }
        } else {
            key = line.substring(keyBegin, secondSpace);
        }

        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }

        if (secondSpace != -1 && firstSpace == CLEAN.length() && line.startsWith(CLEAN)) {
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(line.substring(secondSpace + 1).split(" "));
        } else if (secondSpace == -1 && firstSpace == DIRTY.length() && line.startsWith(DIRTY)) {
            entry.currentEditor = new Editor(entry);
        } else if (!(secondSpace == -1 && firstSpace == READ.length() && line.startsWith(READ))) {
            // A READ line only moved the entry up in the access order, which the lookup above did.
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Sums the sizes of the clean entries and deletes the files of entries whose edit never ended.
     */
    private void processJournal() throws IOException {
        deleteIfExists(journalFileTmp);
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a journal without redundant lines, replacing the current one.
     */
    synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }

        try (Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFileTmp), CHARSET))) {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        }

        if (journalFile.exists()) {
            renameTo(journalFile, journalFileBackup, true);
        }
        renameTo(journalFileTmp, journalFile, false);
        journalFileBackup.delete();

        journalWriter = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFile, true), CHARSET));
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
    }

    private static void renameTo(File from, File to, boolean deleteDestination) throws IOException {
        if (deleteDestination) {
            deleteIfExists(to);
        }
        if (!from.renameTo(to)) {
            throw new IOException("failed to rename " + from + " to " + to);
        }
    }

    /**
     * Returns a snapshot of the entry named {@code key}, or null if it is absent or not readable.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }

        // The streams are opened at once, so a later edit or remove cannot take the files away.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getFile(i));
            }
        } catch (FileNotFoundException e) {
            new Snapshot(ins, entry.lengths).close();
            return null;
        }

        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            executorService.submit(journalTrimmer);
        }
        return new Snapshot(ins, entry.lengths.clone());
    }

    /**
     * Returns the readable entry named {@code key}, whose files hold its values, or null.
     */
    public synchronized Entry openCacheEntry(String key) {
        Entry entry = lruEntries.get(key);
        return entry != null && entry.readable ? entry : null;
    }

    public synchronized boolean contains(String key) {
        return openCacheEntry(key) != null;
    }

    public Editor edit(String key) throws IOException {
        return edit(key, ANY_SEQUENCE_NUMBER);
    }

    /**
     * Returns an editor for the entry named {@code key}, or null if another edit is in progress or
     * the entry changed since {@code expectedSequenceNumber} ({@link #ANY_SEQUENCE_NUMBER}: any).
     */
    public synchronized Editor edit(String key, long expectedSequenceNumber) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (expectedSequenceNumber != ANY_SEQUENCE_NUMBER
                && (entry == null || entry.sequenceNumber != expectedSequenceNumber)) {
            return null;
        }
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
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
        Editor editor = edit(key);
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
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }

        // A new entry needs a file for every value.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i]) {
                    editor.abort();
                    throw new IllegalStateException("Newly created entry didn't create value for index " + i);
                }
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }

        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getFile(i);
                    renameTo(dirty, clean, true);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    size = size - oldLength + newLength;
                }
            } else {
                deleteIfExists(dirty);
            }
        }

        redundantOpCount++;
        entry.currentEditor = null;
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
            if (success) {
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();

        if ((maxSize > 0 && size > maxSize) || journalRebuildRequired()) {
            executorService.submit(journalTrimmer);
        }
    }

    /**
     * True once the journal holds at least 2000 redundant lines, and more of them than entries.
     */
    boolean journalRebuildRequired() {
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD
                && redundantOpCount >= lruEntries.size();
    }

    /**
     * Removes the entry named {@code key} and deletes its files; false if it is absent or being
     * edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        for (int i = 0; i < valueCount; i++) {
            deleteIfExists(entry.getFile(i));
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }

        redundantOpCount++;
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

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Trims the cache to its size and writes out the journal; does nothing once closed.
     */
    public synchronized void flush() throws IOException {
        if (journalWriter == null) {
            return;
        }
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Aborts the edits in progress and closes the journal; closing twice does nothing.
     */
    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Removes least recently used entries until the size is within {@code maxSize}; entries being
     * edited stay.
     */
    synchronized void trimToSize() throws IOException {
        Iterator<Entry> eldest = new ArrayList<>(lruEntries.values()).iterator();
        while (maxSize > 0 && size > maxSize && eldest.hasNext()) {
            remove(eldest.next().key);
        }
    }

    private void validateKey(String key) {
        if (!LEGAL_KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match regex [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    /**
     * The values of an entry as they were when it was read.
     */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;
        public final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * An edit of an entry's first value together with its open stream.
     */
    public static final class PairEntry {
        public final Editor editor;
        public final OutputStream output;

        private PairEntry(Editor editor, OutputStream output) {
            this.editor = editor;
            this.output = output;
        }

        /**
         * Closes the stream and commits the edit.
         */
        public void commit() throws IOException {
            output.close();
            editor.commit();
        }
    }

    /**
     * Edits the values of an entry. Each edit ends with {@link #commit} or {@link #abort}.
     */
    public final class Editor {
        private final Entry entry;
        private final boolean[] written;
        /**
         * Set when writing to a value's stream failed; the entry is then removed on commit.
         */
        public boolean hasErrors;

        private Editor(Entry entry) {
            this.entry = entry;
            this.written = entry.readable ? null : new boolean[valueCount];
        }

        /**
         * Returns an unbuffered stream that writes the value at {@code index}. Write errors do not
         * throw but set {@link #hasErrors}.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                if (!entry.readable) {
                    written[index] = true;
                }
                File dirtyFile = entry.getDirtyFile(index);
                FileOutputStream outputStream;
                try {
                    outputStream = new FileOutputStream(dirtyFile);
                } catch (FileNotFoundException e) {
                    // The directory may have been deleted under the cache.
                    directory.mkdirs();
                    try {
                        outputStream = new FileOutputStream(dirtyFile);
                    } catch (FileNotFoundException e2) {
                        return new NullOutputStream();
                    }
                }
                return new FaultHidingOutputStream(outputStream);
            }
        }

        /**
         * Makes the written values visible to readers; with {@link #hasErrors} the entry is
         * removed instead.
         */
        public void commit() throws IOException {
            if (hasErrors) {
                completeEdit(this, false);
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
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

            @Override
            public void flush() {
                try {
                    out.flush();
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
        private final long[] lengths;
        private boolean readable;
        private Editor currentEditor;
        private long sequenceNumber;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        private String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long length : lengths) {
                result.append(' ').append(length);
            }
            return result.toString();
        }

        private void setLengths(String[] strings) throws IOException {
            if (strings.length != valueCount) {
                throw new IOException("unexpected journal line: " + java.util.Arrays.toString(strings));
            }
            try {
                for (int i = 0; i < strings.length; i++) {
                    lengths[i] = Long.parseLong(strings[i]);
                }
            } catch (NumberFormatException e) {
                throw new IOException("unexpected journal line: " + java.util.Arrays.toString(strings));
            }
        }

        /**
         * The file holding the value at {@code index}, named {@code <key>.<index>}.
         */
        public File getFile(int index) {
            return new File(directory, key + "." + index);
        }

        private File getDirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }
    }
}
