package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.withContext

class RemoveAdAction(
    private val cacheController: CacheController,
    private val adId: String
) {

    /**
     * Remove the ad from the adCache and update the ad/asset caches to reflect the newest data.
     */
    suspend operator fun invoke() {

        HyprMXLog.d("remove ad with id $adId")
        val adEntity = cacheController.adCache[adId]
        cacheController.adCache.remove(adId)
        // withContext suspends until asset cleanup finishes, so both saves below include its
        // changes.
        withContext(cacheController.scope.coroutineContext) {
            RemoveAdFromAsset(cacheController, adId).remove()
        }
        cacheController.saveAssetCache()
        cacheController.saveAdCache()
    }
}
