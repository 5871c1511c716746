/*
 * Preloads one image URL through the controller's image cache manager, cast to ImageCache.
 */
package app.preload

import app.cache.image.ImageCache

internal class PortraitImagePreloadJob(
    private val controller: PreloadController,
    private val imageUrl: String,
    ) {
    suspend fun run() {
        (controller.imageCacheManager as ImageCache).preload(imageUrl)
    }
}
