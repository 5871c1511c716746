/*
 * Deletes one asset from the disk cache by a key it is given as is, not derived from a url, and
 * logs and reports a client error when removal returns false.
 */
package app.preload

import app.cache.image.ErrorType
import com.hyprmx.android.sdk.utility.HyprMXLog

class RemoveAssetFromDiskByKeyAction(
    private val cacheController: CacheController,
    private val assetKey: String
) {

    /**
     * Remove asset from disk by the assetKey value
     */
    suspend operator fun invoke() {
        HyprMXLog.d("Removing asset from disk with key: $assetKey")
        // Nothing is thrown on failure; the error is reported with the cache-journal error type
        // and the call returns normally.
        if (!cacheController.diskCacheApi.remove(assetKey)) {
            val errorMessage =
                "There was an error removing the asset with assetKey: $assetKey"
            HyprMXLog.e(errorMessage)
            cacheController.errorController.sendClientError(ErrorType.HYPRErrorTypeCacheJournal, errorMessage, 4)
        }
    }
}
