package app.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity

class EntityPreloadCoroutine(
    private val cacheJob: VideoCacheJobCoroutine
) {
    suspend fun preload() {
        // Creates the entity on first use; later jobs for the same key add to it.
        cacheJob.cacheController.assetCacheMap.getOrPut(CacheController.cacheKeyFor(cacheJob.cacheKey)) {
            AssetCacheEntity(cacheJob.cacheKey)
        }.let {
            it.adsToPreloadIdSet.add(cacheJob.assetId)
            cacheJob.cacheController.saveAssetEntity(it)
        }
    }

}
