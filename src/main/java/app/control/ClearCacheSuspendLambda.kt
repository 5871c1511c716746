/*
 * Clears the controller's cache store by casting it to CacheController; any other store type
 * throws ClassCastException.
 */
package app.control

import app.preload.CacheController

class ClearCacheSuspendLambda(
    private val controller: HyprMXController
) {
    suspend fun invokeSuspend() {
        // Clear the cache.
        (controller.services.cacheStore as CacheController).clear()
    }
}
