package app.control

import app.initialization.InitializationResult
import app.preload.CacheController

class InitCacheSuspendLambda(
    private val controller: HyprMXController
) {
    suspend fun invokeSuspend(): InitializationResult {
        // Initialize the caching strategy.
        (controller.services.cacheStore as CacheController).initialize()

        // Save the fetched distributorId and userId into local storage.
        val distributorId = controller.services.distributorId
        val userId = controller.services.userId
        controller.saveInitializationData(distributorId, userId)

        // Clear the cache.
        controller.clearCache()

        // Get the latest distributorId and userId again.
        return controller.initialize(controller.services.distributorId, controller.services.userId)
    }
}
