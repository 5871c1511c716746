/*
 * Checks whether a URL has a memory-cache entry or a cached file.
 */
package app.cache.image

internal suspend fun ImageCache.isMapped(url: String) = memoryCache.containsKey(url) || getCacheFile(url).exists()
