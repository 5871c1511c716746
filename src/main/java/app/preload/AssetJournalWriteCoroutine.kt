/*
 * Turns every asset cache entry into JSON with AssetCacheEntity.toJSON and saves the result
 * through the asset journal. The same text is logged first at debug level. A failed save is
 * reported as a client error instead of being thrown.
 */
package app.preload

import app.cache.image.ErrorType
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONObject

class AssetJournalWriteCoroutine(
    private val cacheController: CacheController
) {
    suspend fun write() {
        val data = cacheController.assetCache.let {
            JSONObject().apply {
                cacheController.assetCache.forEach { (key, entity) ->
                    put(key, AssetCacheEntity.toJSON(entity))
                }
            }
        }

        // The text is pretty-printed with a two-space indent, so the journal file holds exactly
        // what the debug log shows.
        data.toString(2).also { pretty ->
            HyprMXLog.d(
                """writing the following to asset cache
        |$pretty
      """.trimMargin()
            )
        }.let {
            if (cacheController.assetJournal.writeJournal(cacheController.context, it)) {
                HyprMXLog.d("Cache Journal saved to file")
            } else {
                HyprMXLog.e("There was an error saving the Asset cache journal")
                // Failure is reported and swallowed, so callers proceed as if the journal were
                // saved.
                cacheController.errorController.sendClientError(
                    ErrorType.HYPRErrorTypeCacheJournal,
                    "There was an error saving the Asset cache journal",
                    4
                )
            }
        }

      }
}
