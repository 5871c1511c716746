/*
 * Writes every ad cache entry into one JSON object, keyed by its map key, and saves it through the
 * ad journal. It logs on success and reports a client error on failure.
 */
package app.preload

import app.cache.image.ErrorType
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONObject

class AdJournalWriteCoroutine(
    private val cacheController: CacheController
) {
    suspend fun write() {
        val json = JSONObject().apply {
            // Each value goes in as the entity's JSON string, so the journal nests strings rather
            // than objects.
            cacheController.adCache.forEach { (key, entity) ->
                put(key, entity.toJSONString())
            }
        }.toString()

        cacheController.threading.runningOnBackgroundThread()
        if (cacheController.journal.writeJournal(cacheController.context, json)) {
            HyprMXLog.d("Cache Journal saved to file")
        } else {
            HyprMXLog.e("There was an error saving the Ad cache journal")
            // A failed write is only logged and reported; write() neither retries nor throws, so
            // callers never learn of it.
            cacheController.errorController.sendClientError(
                ErrorType.HYPRErrorTypeCacheJournal,
                "There was an error saving the Ad cache journal",
                4
            )
        }
    }
}
