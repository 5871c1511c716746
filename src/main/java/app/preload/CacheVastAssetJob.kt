/*
 * Caches an asset URL for an ad through the controller's cache store, first removing any cached
 * copy when removeExisting is set.
 */
package app.preload

internal class CacheVastAssetJob(
    private val controller: PreloadController,
    private val removeExisting: Boolean,
    private val assetUrl: String,
    private val adId: String,
) {

    suspend fun run() {
        val vastCache = controller.cacheStore as CacheController
        if (removeExisting) {
            vastCache.removeAsset(assetUrl)
        }
        vastCache.cacheAsset(adId, assetUrl)
    }
}
