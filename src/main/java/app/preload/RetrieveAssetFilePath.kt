/*
 * Gives the disk-cache file path for a URL's asset key, or null when that file does not exist.
 */
package app.preload

import android.content.Context
import app.cache.image.AppUtils

class RetrieveAssetFilePath(
    private val controller: CacheController,
    private val url: String,
    private val context: Context
) {
    suspend fun retrieve(): String? {
        val selector = AppUtils.assetKey(url)
        return try {
            if ((controller.diskCacheApi as DiskCache).exists(selector))
                (controller.diskCacheApi as DiskCache).getFilePath(selector, context)
            else null
        } catch (ex: Exception){
            // Any exception, including a failed cast of diskCacheApi to DiskCache, yields null.
            null
        }
    }
}
