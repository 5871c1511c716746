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
        val result = AdRepository.loadMraidAd(adId, true, controller.clientErrorController)
        if (result is Result.Success<*>) {
            val ad = result.value as MraidAd
            // Failed loads, and ads without a positive hold time or a non-null url, are dropped
            // without preloading.
            if (ad.preloadInfo.holdTime > 0 && ad.url != null) {
                val preloadManager = controller.mraidController
                // Any view already held for sessionTokenKey goes to preloadAd, whose result
                // setCatalogFrameParams receives.
                val preloadedAd = preloadManager.getPreloadedWebViewIfAvailable(sessionTokenKey)
                preloadManager.setCatalogFrameParams(
                    ad,
                    catalogFrameParams,
                    sessionToken,
                    preloadManager.preloadAd(ad, catalogFrameParams, sessionTokenKey, preloadedAd))
            }
        }
    }
}
