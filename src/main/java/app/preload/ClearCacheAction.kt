/*
 * Empties the controller's ad and asset maps, saves them, clears the disk cache and deletes both
 * journals, returning the disk-clear result.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog

class ClearCacheAction(private val cacheController: CacheController) {

    /**
     * Clear all of the cache
     */
    suspend operator fun invoke(): Boolean {
        HyprMXLog.d("clearCache")

        cacheController.reset()
        cacheController.adCache.clear()
        cacheController.assetCache.clear()
        cacheController.saveAdCache()
        cacheController.saveAssetCache()
        val result = cacheController.diskCacheApi.clear()
        // call to clear error journal
        if (!cacheController.journal.clearJournal(cacheController.context)) {
            HyprMXLog.e("Error deleting file in internal storage")
        }
        if (!cacheController.assetJournal.clearJournal(cacheController.context)) {
            HyprMXLog.e("Error deleting file in internal storage")
        }
        // Journal deletion failures are only logged and never change this value; only the disk
        // cache clear decides it.
        return result
    }
}
