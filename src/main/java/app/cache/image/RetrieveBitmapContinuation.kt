/*
 * Serves a cached bitmap when the URL is cached, otherwise downloads and caches it.
 */
package app.cache.image

import android.graphics.Bitmap
import com.hyprmx.android.sdk.utility.HyprMXLog

internal suspend fun ImageCache.retrieveBitmap(url: String): Result<Bitmap> {
    HyprMXLog.d("fetching [$url]")
    return if (this.isCached(url)) {
        val bitmap = this.getCachedBitmap(url)

        // A cached entry yielding null fails without retrying the download.
        bitmap?.let { Result.Success(it) } ?: Result.Failure("Failed to retrieve image from cache")
    } else {
        this.downloadAndCache(url)
    }
}
