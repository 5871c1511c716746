/*
 * Builds the path of a key's file with suffix .0 inside the cache directory, without checking that
 * it exists.
 */
package app.preload

import android.content.Context
import java.io.File

internal class PathTask(private val cache: DiskCache, private val context: Context, private val key: String) {
	internal fun path() = "${cache.getCacheDirectory(context)}${File.separator}$key.0"
}
