package app.cache.image

import android.graphics.Bitmap

internal suspend fun ImageCache.getBitmapFromCache(url: String): Bitmap? {
    var bitmap: Bitmap? = null
    // A soft reference may already be cleared by the GC.
    this.memoryCache[url]?.let { reference ->
        bitmap = reference.get()
    }
    // not cached or gc'd, fetch the file from disk
    if (bitmap == null)
        // Also reached when the url was never in memory.
        bitmap = this.getBitmapFromDiskCache(url)
    return bitmap
}
