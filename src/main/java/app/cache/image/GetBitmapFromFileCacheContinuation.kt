/*
 * Decodes the disk-cached file for a URL into a bitmap.
 */
package app.cache.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory

suspend fun ImageCache.getBitmapFromFileCache(url: String): Bitmap? {
    val imageFile = this.getCacheFile(url)
    // Yields null if the file is missing or cannot be decoded.
    return BitmapFactory.decodeFile(imageFile.absolutePath)
}
