/*
 * A Callable that, under the cache's lock, trims a DiskLruCache to its size limit and rewrites its
 * journal when the cache reports that a rebuild is required.
 */
package app.cache.image;

import java.io.IOException;
import java.util.concurrent.Callable;

public class JournalTrimmer implements Callable<Void> {

    public final DiskLruCache cache;

    @Override
    public Void call() throws IOException {
        synchronized (cache) {
            // With no journal writer there is nothing to trim or rewrite, so the call returns at
            // once.
            if (cache.journalWriter == null) {
                return null;
            } else {
                cache.trimToSize();
                if (cache.journalRebuildRequired()) {
                    cache.rebuildJournal();
                    // Reset after the rebuild so the redundancy count starts again from the new
                    // journal.
                    cache.redundantOpCount = 0;
                }

                return null;
            }
        }
    }


    public JournalTrimmer(DiskLruCache cache) {
        this.cache = cache;
    }

}
