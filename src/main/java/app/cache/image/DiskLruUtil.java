/*
 * Empties a directory one level deep, throwing at the first entry that cannot be removed and
 * keeping the deletions already made.
 */
package app.cache.image;

import java.io.File;
import java.io.IOException;

public final class DiskLruUtil {

    /**
     * Deletes the files in {@code dir}; throws if one cannot be deleted.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            // File.delete fails on a subdirectory that still has entries, so nested content ends
            // the loop here.
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }
}
