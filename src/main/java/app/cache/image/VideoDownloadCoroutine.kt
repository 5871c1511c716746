/*
 * Downloads a video URL into the disk cache, replacing any earlier entry under the same asset key,
 * and returns the outcome as a Result. The network layer streams the body straight into the cache.
 * The method then checks free storage and compares the cached size with the response length. Only
 * a full-length write yields a TimedResult carrying that length. Every other path, including
 * thrown exceptions, yields a BooleanResult.
 */
package app.cache.image

import app.cache.image.ResultContract.Result
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class VideoDownloadCoroutine(
    private val owner: CacheManager,
    private val url: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result {
        return try {
            HyprMXLog.d("Starting video download.")
            val vastCacheKey = AppUtils.assetKey(url)
            // Removing the old entry first keeps a stale or partial file under this key out of the
            // size check below.
            owner.diskCache.remove(vastCacheKey)

            val downloadStatus =
                owner.networkController.requestStream(
                    url = url,
                    responseConsumer = { responseStream ->
                        owner.diskCache.writeEntry(vastCacheKey, responseStream)
                    },
                )

            if (downloadStatus is NetworkResponse.Success && downloadStatus.isResponseCodeSuccessful()) {
                if (downloadStatus.value == false) {
                    HyprMXLog.e("Download not put to disk.")
                    return Result.BooleanResult(true)
                } else {
                    val freeSpace = owner.context.filesDir.usableSpace
                    val videoLength = downloadStatus.length

                    if (videoLength >= freeSpace) {
                        owner.errorController.sendClientError(
                            ErrorType.HYPRErrorTypeVastCachingAssetError,
                            """Failed to cache vast video. Insufficient storage. 
                  Free space left: $freeSpace, 
                  video length: $videoLength, 
                  video url: $url""".trimMargin(),
                            4,
                        )
                        return Result.BooleanResult()
                    }

                    val bytesDownloaded = owner.diskCache.getSize(vastCacheKey)
                    val fileIsCached =
                        owner.hasCachedFile(vastCacheKey)

                    // For example, a response length of 1000 with 800 bytes on disk is logged as
                    // incomplete.
                    if (bytesDownloaded != downloadStatus.length) {
                        HyprMXLog.e(
                            """Incomplete Download. 
                |Downloaded: $bytesDownloaded. Expected: ${downloadStatus.length}.""".trimMargin(),
                        )
                        return Result.BooleanResult(true)
                    }

                    return Result.TimedResult(fileIsCached, downloadStatus.length)
                }
            }
            Result.BooleanResult()
        } catch (e: java.lang.Exception) {
            // An exception raised after the scope is no longer active is treated as a cancellation
            // and logged only at debug level.
            if (scope.isActive) {
                HyprMXLog.e("Exception downloading video", e)
            } else {
                HyprMXLog.d("Download cancelled for $url")
            }
            Result.BooleanResult()
        }
    }
}
