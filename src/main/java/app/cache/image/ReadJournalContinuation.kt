package app.cache.image

import android.content.Context
import java.io.File
import org.json.JSONObject

/**
 * A missing or unreadable journal reads as an empty object.
 */
internal suspend fun CacheJournal.readCacheJournal(context: Context): JSONObject =
    File(context.filesDir, journalName).takeIf { it.exists() }
        ?.let { runCatching { JSONObject(it.readText()) }.getOrNull() }
        ?: JSONObject()
