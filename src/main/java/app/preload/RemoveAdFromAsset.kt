/*
 * Removes an ad id from the asset entity found under that id, and deletes the asset from disk and
 * cache once no ad ids remain.
 */
package app.preload

class RemoveAdFromAsset(private val controller: CacheController, private val adId: String) {
    suspend fun remove() {
        val entity = controller.getAssetCacheEntity(adId)
        entity?.let {
            entity.adsToPreloadIdSet.remove(adId)
            if (entity.adsToPreloadIdSet.isEmpty()) {
                controller.removeAssetFromDiskAndCache(entity)
            }
        }
    }
}
