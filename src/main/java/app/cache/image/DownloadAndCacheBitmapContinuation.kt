package app.cache.image

import android.graphics.Bitmap

internal suspend fun ImageCache.downloadAndCacheBitmap(url: String): Result<Bitmap> {
    // Marks the url as in flight; downloadAndCacheImage checks this set to skip a second download.
    pendingLoads.add(url)

    // Download the bitmap and, if that succeeded, put it into the caches
    val bitmap = fetchBitmap(url)

    bitmap?.let { putBitmapToCaches(it, url) }

    // Cleared whether or not the download succeeded.
    pendingLoads.remove(url)
    return if (bitmap != null) {
        Result.Success(bitmap)
    } else {
        Result.Failure("Failed to download and cache image")
    }
}
