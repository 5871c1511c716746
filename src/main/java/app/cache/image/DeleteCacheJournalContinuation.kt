/*
 * Deletes the journal file from the app's files directory, reporting success.
 */
package app.cache.image

import android.content.Context
import java.io.File

internal suspend fun CacheJournal.deleteCacheJournal(context: Context): Boolean = File(context.filesDir, journalName).delete()
