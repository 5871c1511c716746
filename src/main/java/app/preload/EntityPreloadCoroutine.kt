/*
 * Marks the job's asset as needed by the job's ad. It finds the asset entity, or creates one,
 * under the key derived from the URL, adds the ad id and saves the entity.
 */
package app.preload

import app.cache.image.AppUtils
import com.hyprmx.android.sdk.api.data.AssetCacheEntity

class EntityPreloadCoroutine(
    private val cacheJob: VideoCacheJobCoroutine
) {
    suspend fun preload() {
        cacheJob.cacheController.assetCache.getOrPut(AppUtils.assetKey(cacheJob.assetUrl)) {
            AssetCacheEntity(cacheJob.assetUrl)
        }.let {
            it.adsToPreloadIdSet.add(cacheJob.adId)
            cacheJob.cacheController.saveAssetEntity(cacheJob.assetUrl, it)
        }
    }

}
