/*
 * Counts the cache as initialized only when it exists and is open.
 */
package app.preload

internal class ReadyTask(private val cache: DiskCache) { internal fun isInitialized() = !(cache.diskCache?.isClosed() ?: true) }
