/*
 * Maps a URL to a cacheDir file named by its hash code.
 */
package app.cache.image

import java.io.File

internal suspend fun ImageCache.openImageFileByUrl(url: String): File {
    return File(context.cacheDir, url.hashCode().toString())
}
