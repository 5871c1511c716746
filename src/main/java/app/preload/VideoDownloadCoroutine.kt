/*
 * Downloads one asset entity's video through the cache manager, repeating the fetch while result
 * processing asks for a retry.
 */
package app.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import kotlinx.coroutines.withContext

class VideoDownloadCoroutine(val cacheController: CacheController, val entity: AssetCacheEntity) {
    suspend fun download() {
        // An entity already marked complete skips the fetch entirely.
        if (entity.cacheComplete) return

        // A failed download is tried again until the third failure.
        do {
            val result = cacheController.cacheManager.fetchCachedResult(entity.assetUrl)
            // The result is processed in the controller scope's context, while the fetch runs in
            // the caller's context. The loop ends when process returns false.
            val retry = withContext(cacheController.scope.coroutineContext) {
                ProcessVideoDownloadResult(cacheController, result, entity).process()
            }
        } while (retry)
    }
}
