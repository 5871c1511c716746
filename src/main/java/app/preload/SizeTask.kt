/*
 * Returns the byte length of value 0 for a cached key, or 0 when the cache is unready, the key is
 * missing or the lookup fails.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog

internal class SizeTask(private val cache: DiskCache, private val key: String) {
	internal suspend fun size(): Long {
		if (!cache.isReady()) return 0L

		val snapshot = try {
			cache.diskCache?.get(key)
		} catch (e: Exception) {
			HyprMXLog.e("Failed to get key, $key, from DiskLruCache", e)
			null
		}
		return snapshot?.use { it.lengths[0] } ?: 0L
	}
}
