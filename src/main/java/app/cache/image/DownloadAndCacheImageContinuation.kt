package app.cache.image

import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Returns Unit when nothing was started, otherwise the downloadAndCache result.
 */
internal suspend fun ImageCache.downloadAndCacheImage(url: String): Any {
    // A pending load takes priority over the cache check.
    if (pendingLoads.contains(url)) {
        HyprMXLog.d("Image $url download already in progress")
    } else if (!this.isCached(url)) {
        return this.downloadAndCache(url)
    } else {
        HyprMXLog.d("Image $url already cached")
    }

    return Unit
}
