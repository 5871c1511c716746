package app.control

import app.preload.CacheController

class InitCacheSuspendLambda(
    private val controller: SdkController
) {
    suspend fun invokeSuspend() {
        // Initialize the caching strategy.
        (controller.services.cacheStore as CacheController).initialize()

        // Save the fetched distributorId and userId into local storage.
        val distributorId = controller.services.distributorId
        val userId = controller.services.userId
        controller.saveInitializationData(distributorId, userId)

        // Clear the cache.
        controller.clearCache()

        // Get the latest distributorId and userId again.
        controller.initialize(controller.services.distributorId, controller.services.userId)
    }
}
