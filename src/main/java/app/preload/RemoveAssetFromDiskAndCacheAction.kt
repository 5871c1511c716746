package app.preload

import app.cache.image.AppUtils
import com.hyprmx.android.sdk.api.data.AssetCacheEntity

class RemoveAssetFromDiskAndCacheAction(
    private val cacheController: CacheController,
    private val assetEntity: AssetCacheEntity
) {

    /**
     * Remove asset from disk and from the asset cache by the assetUrl
     */
    suspend operator fun invoke() {
        cacheController.removeAssetFromCache(assetEntity.assetUrl)
        // The cache map is keyed by the url-derived key, unlike the raw url passed to
        // removeAssetFromCache.
        cacheController.assetCache.remove(AppUtils.assetKey(assetEntity.assetUrl))
        cacheController.saveAssetCache()
    }
}
