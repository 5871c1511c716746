/*
 * Writes a journal entry as the whole content of the named journal file in the app's files
 * directory, returning true on success.
 */
package app.cache.image

import android.content.Context
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.IOException

/**
 * The entry replaces the journal's content, so the journal always holds the latest state.
 */
internal suspend fun CacheJournal.writeCacheJournal(context: Context, entry: String): Boolean =
    try {
        // writeText replaces any earlier content and writes the text as UTF-8.
        File(context.filesDir, journalName).writeText(entry)
        true
    } catch (e: IOException) {
        // Only an IOException becomes false; other exceptions reach the caller.
        HyprMXLog.e("Error writing journal $journalName", e)
        false
    }
