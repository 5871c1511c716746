package app.preload

import app.cache.image.AppUtils

class RemoveAssetFromDiskAction(
    private val cacheController: CacheController,
    private val assetUrl: String
) {

    /**
     * Removes asset from disk using the assetUrl
     */
    suspend operator fun invoke() {
        // Files are keyed by the url-derived key, not the raw url.
        cacheController.removeAssetFile(AppUtils.assetKey(assetUrl))
    }
}
