/*
 * Removes one key from a disk cache, returning false when the cache isn't ready, has no disk
 * cache, or throws IOException.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.IOException

internal class DiskAssetRemover(private val cache: DiskCache, private val cacheKey: String) {
    suspend fun remove(): Boolean {
        if (!cache.isReady()) return false

        return try {
            cache.diskCache?.remove(cacheKey) ?: false
        } catch (e: IOException) {
            HyprMXLog.e("Exception removing $cacheKey from disk cache", e)
            false
        }
    }
}
