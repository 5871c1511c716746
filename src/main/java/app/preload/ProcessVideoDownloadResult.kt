/*
 * Handles the outcome of one video download for a cached asset entity by updating the entity and
 * the controller's asset cache. A BooleanResult is treated as a failure: the failure count rises,
 * and a partly cached asset is removed. A TimedResult whose cached flag is set marks the entity
 * complete. A TimedResult without that flag removes the asset and counts a failure. It returns
 * true only for a BooleanResult that leaves the failure count at 2 or below; every other path
 * returns false.
 */
package app.preload

import app.cache.image.AppUtils
import app.cache.image.ResultContract
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXLog

class ProcessVideoDownloadResult(
    private val controller: CacheController,
    private val result: ResultContract.Result,
    private val entity: AssetCacheEntity
) {
    suspend fun process(): Boolean {

        try {
            when (result) {
                is ResultContract.Result.BooleanResult -> {
                    HyprMXLog.w("Error caching video for url: ${entity.assetUrl}")
                    // The count rises before the check below, so the third failure (count 3) fails
                    // the check and the method returns false.
                    entity.assetCachingFailures++

                    if (result.cached) {
                        controller.removeAssetFromCache(entity.assetUrl)
                        controller.saveAssetCache()
                    }
                    // Counts of 1 or 2 return true immediately, with no saveAssetCache call unless
                    // cached was set.
                    if (entity.assetCachingFailures > 2) {
                        // Too many failures: give up on the asset
                        controller.saveAssetCache()
                    } else {
                        return true
                    }
                }
                is ResultContract.Result.TimedResult -> {
                    if (result.cached) {
                        HyprMXLog.d("Video successfully cached for url: ${entity.assetUrl}")
                        entity.length = result.length
                        // A successful cache resets the failure count, so earlier failures do not
                        // carry over.
                        entity.lastCacheDate = AppUtils.currentDate()
                        entity.assetCachingFailures = 0
                        entity.cacheComplete = true

                    } else {
                        HyprMXLog.d("Video is not playable for url: ${entity.assetUrl}")
                        controller.removeAssetFromCache(entity.assetUrl)
                        entity.assetCachingFailures++
                    }
                    // This runs for both branches, so the length and date, or the raised failure
                    // count, are saved.
                    controller.saveAssetEntity(entity.assetUrl, entity)

                }
                else -> {
                }
            }
        } catch (ex: IllegalStateException) {
            // The exception is only logged, and the method then returns false.
            HyprMXLog.e("Exception while putting video to disk", ex)
        }

        return false
    }
}
