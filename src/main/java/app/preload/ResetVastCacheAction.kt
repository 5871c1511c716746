/*
 * Clears the VAST cache by casting the preload controller's cache store to CacheController.
 */
package app.preload

class ResetVastCacheAction(private val preloadController: PreloadController) {

    /**
     * Reset the VAST cache
     */
    suspend operator fun invoke() =
        (preloadController.cacheStore as CacheController).clearVastCache()
}
