package app.preload

import app.cache.image.AppUtils
import app.control.AdSdk
import app.example.ScriptSide
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXProperties
import java.io.File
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
    private val server = AdServer().serve("/a.mp4", a).serve("/b.mp4", "video b".toByteArray()).answer("/gone.mp4", 404)

    @After
    fun stop() = server.close()

    private fun url(path: String) = server.url() + path

    private fun start(): Pair<CacheController, PreloadController> {
        HyprMXProperties.baseUrl = server.url()
        val sdk = AdSdk(RuntimeEnvironment.getApplication(), "1000", "user-1", null)
        val bridge = ScriptSide(sdk).apply { answerInitialization(listOf("p")) }.bridge<PreloadController>("HYPRCacheListener")
        return sdk.controller.services.cacheStore as CacheController to bridge
    }

    private fun CacheController.cache(bridge: PreloadController, adId: String, path: String, done: (AssetCacheEntity) -> Boolean = { it.cacheComplete }): AssetCacheEntity {
        bridge.cacheVastAssetForOffer(adId, url(path), false)
        return ScriptSide.until("caching $path") {
            assetCache[AppUtils.assetKey(url(path))]?.takeIf { done(it) && scope.coroutineContext.job.children.none() }
        }
    }

    private fun CacheController.file(path: String) = runBlocking { RetrieveAssetFilePath(this@file, url(path), context).retrieve() }?.let(::File)

    // Job: the script's cacheVastAssetForOffer stores the served bytes under the asset key and completes the entity.
    @Test
    fun cachesServedAsset() {
        val (cache, bridge) = start()
        val entity = cache.cache(bridge, "ad1", "/a.mp4")
        assertArrayEquals(a, cache.file("/a.mp4")!!.readBytes())
        assertEquals(setOf("ad1"), entity.adsToPreloadIdSet)
        assertEquals(a.size.toLong(), entity.length)
        assertEquals(0, entity.assetCachingFailures)
        assertTrue(entity.lastCacheDate > 0)
    }

    // Both maps and the file survive a restart; removing the offer deletes only its asset; reset empties maps, disk and journals.
    @Test
    fun cacheSurvivesRestartUntilRemovedOrReset() {
        val (first, firstBridge) = start()
        first.cache(firstBridge, "ad1", "/a.mp4")
        first.cache(firstBridge, "ad2", "/b.mp4")
        firstBridge.commitVastOffer(JSONObject().put("media_asset_url", url("/a.mp4")).toString(), "ad1")
        ScriptSide.until("commit") { first.adCache["ad1"] }

        val (cache, bridge) = start()
        assertEquals(url("/a.mp4"), cache.adCache["ad1"]!!.mediaAssetURL)
        assertTrue(cache.getAssetEntity(url("/a.mp4")).cacheComplete && cache.getAssetEntity(url("/b.mp4")).cacheComplete)
        val fileA = cache.file("/a.mp4")!!
        val fileB = cache.file("/b.mp4")!!
        assertArrayEquals(a, fileA.readBytes())

        bridge.removeVastOffer("ad1")
        ScriptSide.until("removal") { cache.assetCache.takeIf { it.size == 1 && !fileA.exists() } }
        assertNull(cache.adCache["ad1"])
        assertTrue(fileB.exists())

        assertTrue(bridge.resetVastCache())
        assertTrue(cache.adCache.isEmpty() && cache.assetCache.isEmpty())
        assertFalse(fileB.exists())
        assertNull(cache.file("/b.mp4"))
        assertFalse(File(cache.context.filesDir, "hyprmx_asset_cache_journal").exists())
        assertFalse(File(cache.context.filesDir, "hyprmx_ad_cache_journal").exists())
    }

    // A 404 counts a failure; the third failure gives up, leaving the asset incomplete and uncached.
    @Test
    fun notFoundCountsFailuresUntilThird() {
        val (cache, bridge) = start()
        val entity = cache.cache(bridge, "ad1", "/gone.mp4") { it.assetCachingFailures > 0 }
        assertEquals(3, server.requestsTo("/gone.mp4").size)
        assertEquals(3, entity.assetCachingFailures)
        assertFalse(entity.cacheComplete)
        assertNull(cache.file("/gone.mp4"))
    }
}
