package app.preload

import app.cache.image.AppUtils
import com.hyprmx.android.sdk.api.data.AssetCacheEntity

class CommitAssetAction(
    private val cacheController: CacheController,
    private val assetEntity: AssetCacheEntity,
    private val assetUrl: String
) {

    /**
     * Store the new asset in the asset cache and persist the cache
     */
    suspend operator fun invoke() {
        // Entries are keyed by the converted key, so lookups must use AppUtils.assetKey too.
        val assetKey = AppUtils.assetKey(assetUrl)
        cacheController.assetCache[assetKey] = assetEntity
        cacheController.saveAssetCache()
    }
}
