/*
 * Reports whether the disk cache holds an entry for a key; an unready cache or a failed lookup
 * both count as absent.
 */
package app.preload

import app.cache.image.DiskLruCache
import com.hyprmx.android.sdk.utility.HyprMXLog

internal class ContainsTask(private val cache: DiskCache, private val key: String) {
	internal suspend fun contains(): Boolean {
		if (!cache.isReady()) return false

		var snapshot: DiskLruCache.Snapshot? = null
		return try {
			snapshot = cache.diskCache?.get(key)
			snapshot != null
		} catch (e: Exception) {
			HyprMXLog.e("Failed to get from DiskLruCache: ${e.message}")
			false
		} finally {
			// The snapshot is only needed to test presence, so it is always closed.
			snapshot?.close()
		}
	}
}
