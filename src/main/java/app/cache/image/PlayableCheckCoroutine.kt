/*
 * Checks whether the cached file for an asset key counts as playable media. When it does not, it
 * reports a client error, and it returns the verdict as a Boolean.
 */
package app.cache.image

import com.hyprmx.android.sdk.utility.HyprMXLog

internal class PlayableCheckCoroutine(
    private val owner: CacheManager,
    private val assetKey: String,
) {
    suspend operator fun invoke() =
        run {
            // The key is resolved to a disk path first because the playability check takes a file
            // path.
            val filePath = owner.diskCache.getFilePath(assetKey, owner.context)
            val videoPlayable = owner.isMediaFileCached(filePath)
            if (!videoPlayable) {
                val error = "Video NOT playable with asset key: $assetKey"
                HyprMXLog.e(error)
                owner.errorController.sendClientError(
                    ErrorType.HYPRErrorTypeVastCachingAssetError,
                    error,
                    4,
                )
                false
            } else {
                true
            }
        }
}
