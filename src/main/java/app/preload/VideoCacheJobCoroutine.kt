package app.preload

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class VideoCacheJobCoroutine(
    val cacheController: CacheController,
    val assetUrl: String,
    val adId: String,
) {
    suspend fun run() {
        cacheController.mutex.withLock {
            // The mutex stays held across the switch to the IO dispatcher, so other holders of the
            // same lock wait until the entity is saved.
            withContext(Dispatchers.IO) {
                EntityPreloadCoroutine(this@VideoCacheJobCoroutine).preload()
            }

        }
    }
}
