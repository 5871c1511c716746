/*
 * Copies an input stream into the disk cache under a key and returns true only for a whole,
 * committed copy. The input stream is always closed, even when the cache is not ready.
 */
package app.preload

import app.cache.image.DiskLruCache
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class StoreTask(private val scope: CoroutineScope, private val cache: DiskCache, private val inputStream: InputStream, private val key: String) {
	internal suspend fun store() =
		if (!cache.isReady()) {
			inputStream.close()
			false
		} else inputStream.use {
			var editor: DiskLruCache.Editor? = null
			var written = false
			try {
				try {
					// A null editor ends the store with false, leaving nothing to commit or abort.
					editor = cache.diskCache?.edit(key, -1) ?: return@use false
					written = BufferedOutputStream(editor.newOutputStream(0)).use {
						val shouldCancel = ScopeInactiveCheck(inputStream, this, scope)
						val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
						var bytesRead: Int
						// A chunk is read before the cancel check, so a chunk read during
						// cancellation is dropped.
						while (inputStream.read(buffer).also { bytesRead = it } >= 0 && !shouldCancel()) {
							it.write(buffer, 0, bytesRead)
						}
						// A cancelled scope leaves written false, so the finally block aborts the
						// partial entry.
						scope.isActive
					}
					written
				} catch (e: Exception) {
					HyprMXLog.e("Unable to finish writing to DiskLruCache with exception: ${e.message}")
					false
				} finally {
					// Only a whole copy is committed; a failed or cancelled one is aborted
					if (written) editor?.commit() else editor?.abort()
					// A commit can still fail, so a flagged editor makes the store return false.
					if (editor?.hasErrors == true) {
						HyprMXLog.e("There was an error during writing to the disk. key: $key")
						return@use false
					}
				}
			} catch (e: Exception) {
				HyprMXLog.e("Unable to put to DiskLruCache with exception: ${e.message}")
				try { editor?.abort() } catch (ignored: IOException) {}
				false
			}
		}
}
