/*
 * Applies offer JSON to the cached ad entity and saves it, then updates and saves the asset entity
 * for the ad's media URL.
 */
package app.preload

internal class CommitVastOfferJob(
    private val controller: PreloadController,
    private val offerId: String,
    private val offerJson: String,
) {
    suspend fun run() {
        val vastCache = controller.cacheStore as CacheController
        val adEntity = vastCache.getAdEntity(offerId)
        adEntity.updateFromJson(offerJson)
        vastCache.saveAdEntity(offerId, adEntity)

        val mediaUrl = adEntity.mediaAssetURL
        // Ads without a media URL update only the ad entity.
        if (mediaUrl != null) {
            val assetEntity = vastCache.getAssetEntity(mediaUrl).apply {
                updateFromJson(offerJson)
            }
            vastCache.saveAssetEntity(mediaUrl, assetEntity)
        }
    }
}
