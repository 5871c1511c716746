/*
 * Opens the disk cache in DiskCache's cache directory and stores it in the DiskCache. An
 * IOException is logged and leaves diskCache null instead of failing initialization.
 */
package app.preload

import app.cache.image.DiskLruCache
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.IOException

internal class InitializeTask(private val cache: DiskCache) {
	internal fun initialize() {
		val cacheDir = DiskCache.cacheDirectory(cache.context)
		cache.diskCache = try {
			DiskLruCache.open(cacheDir, 1, 1, 0L)
		} catch (e: IOException) {
			HyprMXLog.e("Unable to create DiskLruCache", e)
			null
		}

		if (cache.diskCache == null) return
		HyprMXLog.d("DiskLRUCache created successfully")
	}
}
