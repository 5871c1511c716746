package app.preload

import app.api.data.AdRepository
import app.api.data.MraidAd
import app.cache.image.Result

internal class MraidOfferPreloadJob(
    private val controller: PreloadController,
    private val adJSONString: String,
    private val placementName: String,
    private val timePlacementSelected: Long,
    private val catalogFrameParams: String,
) {

    suspend fun run() {
        val result = AdRepository.loadMraidAd(adJSONString, true, controller.clientErrorController)
        if (result is Result.Success<*>) {
            val ad = result.value as MraidAd
            // Failed loads, and ads without a positive hold time or a non-null url, are dropped
            // without preloading.
            if (ad.preloadInfo.holdTime > 0 && ad.url != null) {
                val preloadManager = controller.mraidController
                // Any view already held for timePlacementSelected goes to preloadAd, whose result
                // setCatalogFrameParams receives.
                val preloadedAd = preloadManager.getPreloadedWebViewIfAvailable(timePlacementSelected)
                preloadManager.setCatalogFrameParams(
                    ad,
                    placementName,
                    catalogFrameParams,
                    preloadManager.preloadAd(ad, placementName, timePlacementSelected, preloadedAd))
            }
        }
    }
}
