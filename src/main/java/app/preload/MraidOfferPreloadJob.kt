package app.preload

import app.api.data.AdRepository
import app.api.data.MraidAd
import app.cache.image.Result

internal class MraidOfferPreloadJob(
    private val controller: PreloadController,
    private val adId: String,
    private val catalogFrameParams: String,
    private val sessionTokenKey: Long,
    private val sessionToken: String,
) {

    suspend fun run() {
        val result = AdRepository.loadMraidAd(adId, true, controller.adStore)
        if (result is Result.Success) {
            val ad = result.value as MraidAd
            // Failed loads, and ads without a positive ad.c.e() or a non-null ad.b, are dropped
            // without preloading.
            if (ad.c.e() > 0 && ad.b != null) {
                val preloadManager = controller.mraidPreloadManager
                // Any view already held for sessionTokenKey goes to preloadAd, whose result
                // setCatalogFrameParams receives.
                val preloadedAd = preloadManager.findByPlacementId(sessionTokenKey)
                preloadManager.setCatalogFrameParams(
                    ad,
                    catalogFrameParams,
                    sessionToken,
                    preloadManager.preloadAd(ad, catalogFrameParams, sessionTokenKey, preloadedAd))
            }
        }
    }
}
