/*
 * Rebuilds the ad cache map from the ad journal. It reads the journal's JSON through the
 * controller and parses it into a mutable map. If the disk cache holds data but nothing parsed, it
 * clears both the disk cache and the map.
 */
package app.preload

import com.hyprmx.android.sdk.api.data.AdCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONObject

class AdCacheMapLoadCoroutine(
    private val cacheController: CacheController
) {

    suspend fun load(): MutableMap<String, AdCacheEntity> {
        val jsonData = cacheController.journal.readJournal(cacheController.context) as JSONObject
        val map = cacheController.parseAdCacheMap(jsonData).toMutableMap()

        // A missing disk cache counts as size 0. So the wipe happens only when stored data exists
        // and no entries were parsed, for example a size of 10 with 0 entries.
        if (((cacheController.diskCacheApi as DiskCache).diskCache?.size() ?: 0L) > 0L && map.isEmpty()) {
            HyprMXLog.e("Error loading ad cache state from disk. Clearing cache.")
            (cacheController.diskCacheApi as DiskCache).clear()
            map.clear()
        }
        return map
    }


}
