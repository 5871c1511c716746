/*
 * Rebuilds the asset cache map from the asset journal and returns it. If the journal can't be read
 * back as a JSONObject, the cast throws. Unusable state is handled as in the ad map load.
 */
package app.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONObject

class AssetCacheMapLoadCoroutine(
    private val cacheController: CacheController
) {
    suspend fun load(): MutableMap<String, AssetCacheEntity> {
        HyprMXLog.d("loadAssetCacheMap")
        val jsonData =
            cacheController.assetJournal.readJournal(cacheController.context) as JSONObject
        val map = cacheController.parseAssetCacheMap(jsonData).toMutableMap()
        // A disk cache that holds data while no assets parsed is treated as corrupt journal state.
        // The whole disk cache is wiped, not just the asset entries.
        if (((cacheController.diskCacheApi as DiskCache).diskCache?.size() ?: 0L) > 0L && map.isEmpty()) {
            HyprMXLog.e("Error loading asset cache state from disk. Clearing cache.")
            (cacheController.diskCacheApi as DiskCache).clear()
            map.clear()
        }
        return map
    }


}
