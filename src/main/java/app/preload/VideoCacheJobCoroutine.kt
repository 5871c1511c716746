package app.preload

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class VideoCacheJobCoroutine(
    val cacheController: CacheController,
    val cacheKey: String,
    val assetId: String,
) {
    suspend fun run() {
        // The mutex keeps the read-add-save of the shared asset map to one job at a time.
        cacheController.mutex.withLock {
            withContext(kotlinx.coroutines.da.b()) {
                EntityPreloadCoroutine(this@VideoCacheJobCoroutine).preload()
            }

        }
    }
}
