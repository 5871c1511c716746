/*
 * Stores a bitmap in memory behind a soft reference, then writes it as PNG to a cacheDir file
 * named by the URL's hash code.
 */
package app.cache.image

import android.graphics.Bitmap
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference

internal suspend fun ImageCache.putBitmapToCaches(url: String, bitmap: Bitmap) {
    // The memory entry is set before the disk write.
    this.memoryCache[url] = SoftReference(bitmap)
    try {
        // save the bitmap to the file cache
        val imageFile = File(context.cacheDir, url.hashCode().toString())
        val bos = BufferedOutputStream(
            FileOutputStream(imageFile),
            65535
        )
        bos.use {
            // PNG is lossless, so quality 0 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, it)
            it.flush()
        }
    } catch (e: IOException) {
        // Failures are only logged, and the memory entry stays.
        HyprMXLog.e("Exception storing the image $url to disk", e)
    }
}
