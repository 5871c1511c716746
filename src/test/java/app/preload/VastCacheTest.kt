/*
 * Tests video asset caching driven by the script's cache bridge: downloads stored under an asset
 * key, the asset and ad maps persisted to journals and reloaded by a new SDK, plus removal, reset
 * and retries after failures. start builds a fresh SDK on the same app, so a second call sees what
 * the first one persisted. The cache helper requests an asset and polls until its entity meets a
 * condition and the controller's scope has no child jobs left, so no download is still running
 * when assertions start.
 */
package app.preload

import app.cache.image.AppUtils
import app.control.AdSdk
import app.example.ScriptSide
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXProperties
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class VastCacheTest {
    private val a = "video a".toByteArray()
    /**
     * Two files are served, and /gone.mp4 is always answered with 404.
     */
    private val server = AdServer().serve("/a.mp4", a).serve("/b.mp4", "video b".toByteArray()).answer("/gone.mp4", 404)

    @After
    fun stop() = server.close()

    private fun url(path: String) = server.url() + path

    private fun start(): Pair<CacheController, PreloadController> {
        HyprMXProperties.baseUrl = server.url()
        val sdk = AdSdk(RuntimeEnvironment.getApplication(), "1000", "user-1", null)
        val bridge = ScriptSide(sdk).apply { answerInitialization(listOf("p")) }.bridge<PreloadController>("HYPRCacheListener")
        // Returns the cache store cast to CacheController, for its maps, together with the bridge
        // the script would call.
        return sdk.controller.services.cacheStore as CacheController to bridge
    }

    private fun CacheController.cache(bridge: PreloadController, adId: String, path: String, done: (AssetCacheEntity) -> Boolean = { it.cacheComplete }): AssetCacheEntity {
        bridge.cacheVastAssetForOffer(adId, url(path), false)
        return ScriptSide.until("caching $path") {
            assetCache[AppUtils.assetKey(url(path))]?.takeIf { done(it) && scope.coroutineContext.job.children.none() }
        }
    }

    /**
     * Resolves the on-disk path of a cached asset, or null when none is stored.
     */
    private fun CacheController.file(path: String) = runBlocking { RetrieveAssetFilePath(this@file, url(path), context).retrieve() }?.let(::File)

    // The script's cacheVastAssetForOffer stores the served bytes under the asset key and completes the entity.
    @Test
    fun cachesServedAsset() {
        val (cache, bridge) = start()
        val entity = cache.cache(bridge, "ad1", "/a.mp4")
        assertArrayEquals(a, cache.file("/a.mp4")!!.readBytes())
        // The requesting ad id is recorded on the asset.
        assertEquals(setOf("ad1"), entity.adsToPreloadIdSet)
        // The length is the 7 bytes of "video a".
        assertEquals(a.size.toLong(), entity.length)
        assertEquals(0, entity.assetCachingFailures)
        // A positive timestamp shows that the completion time was set.
        assertTrue(entity.lastCacheDate > 0)
    }

    // Both maps and the file survive a restart; removing the offer deletes only its asset; reset empties maps, disk and journals, and caching goes on.
    @Test
    fun cacheSurvivesRestartUntilRemovedOrReset() {
        val (first, firstBridge) = start()
        first.cache(firstBridge, "ad1", "/a.mp4")
        first.cache(firstBridge, "ad2", "/b.mp4")
        // Commits ad1 with its media URL, which fills adCache.
        firstBridge.commitVastOffer(JSONObject().put("media_asset_url", url("/a.mp4")).toString(), "ad1")
        // Also waits for the bridge's jobs, so the commit is written before the next start.
        ScriptSide.until("commit") { first.adCache["ad1"]?.takeIf { firstBridge.coroutineContext.job.children.none() } }

        // The second SDK reloads both maps from the journals.
        val (cache, bridge) = start()
        assertEquals(url("/a.mp4"), cache.adCache["ad1"]!!.mediaAssetURL)
        assertTrue(cache.getAssetEntity(url("/a.mp4")).cacheComplete && cache.getAssetEntity(url("/b.mp4")).cacheComplete)
        val fileA = cache.file("/a.mp4")!!
        val fileB = cache.file("/b.mp4")!!
        assertArrayEquals(a, fileA.readBytes())

        bridge.removeVastOffer("ad1")
        // Waits until only b's asset remains and a's file is gone.
        ScriptSide.until("removal") { cache.assetCache.takeIf { it.size == 1 && !fileA.exists() } }
        assertNull(cache.adCache["ad1"])
        // b belongs to ad2, so its file stays.
        assertTrue(fileB.exists())

        assertTrue(bridge.resetVastCache())
        assertTrue(cache.adCache.isEmpty() && cache.assetCache.isEmpty())
        assertFalse(fileB.exists())
        assertNull(cache.file("/b.mp4"))
        // Reset deletes both journal files, not just their entries.
        assertFalse(File(cache.context.filesDir, "hyprmx_asset_cache_journal").exists())
        assertFalse(File(cache.context.filesDir, "hyprmx_ad_cache_journal").exists())
        // Caching still works after the reset.
        cache.cache(bridge, "ad3", "/a.mp4")
        assertArrayEquals(a, cache.file("/a.mp4")!!.readBytes())
    }

    // A 404 counts a failure; the third failure gives up, leaving the asset incomplete and uncached.
    @Test
    fun notFoundCountsFailuresUntilThird() {
        val (cache, bridge) = start()
        // Stopping at the first failure is enough, because the helper also waits for the scope's
        // jobs, so the remaining retries finish first.
        val entity = cache.cache(bridge, "ad1", "/gone.mp4") { it.assetCachingFailures > 0 }
        // One request per attempt; no retry follows the third failure.
        assertEquals(3, server.requestsTo("/gone.mp4").size)
        assertEquals(3, entity.assetCachingFailures)
        assertFalse(entity.cacheComplete)
        // No file is left for the failed asset.
        assertNull(cache.file("/gone.mp4"))
    }

    // A download cut off mid-stream releases its disk-cache entry, so the retry stores the whole file.
    @Test
    fun cutDownloadIsRetriedWhole() {
        var answers = 0
        // A separate server on a free port, since this one has to break a response.
        val cut = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        cut.createContext("/") { exchange ->
            // The first answer is chunked and breaks off before its closing chunk.
            exchange.sendResponseHeaders(200, if (answers == 0) 0 else a.size.toLong())
            exchange.responseBody.run { write(a); flush() }
            // Throwing in the handler cuts the first response short; later answers close normally.
            if (answers++ == 0) throw IOException("cut") else exchange.close()
        }
        cut.start()
        try {
            val (cache, bridge) = start()
            val url = "http://127.0.0.1:${cut.address.port}/c.mp4"
            bridge.cacheVastAssetForOffer("ad1", url, false)
            // Stops on success or after more than two failures.
            val entity = ScriptSide.until("retry") { cache.assetCache[AppUtils.assetKey(url)]?.takeIf { it.cacheComplete || it.assetCachingFailures > 2 } }
            assertTrue(entity.cacheComplete)
            // Exactly one retry was needed.
            assertEquals(2, answers)
            // The stored file holds exactly the whole content, with no bytes from the cut first
            // attempt.
            assertArrayEquals(a, File(runBlocking { RetrieveAssetFilePath(cache, url, cache.context).retrieve() }!!).readBytes())
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            cut.stop(0)
        }
    }
}
