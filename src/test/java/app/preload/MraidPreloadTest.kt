/*
 * Tests MRAID preloading through the script's cache bridge. Each offer becomes a WebView held by
 * the preload manager under its numeric id, with a page-ready timer and error handling. The
 * preload helper sends an offer with a 30-second page_ready_timeout and a reward token, then polls
 * until the manager returns the view. advance moves the main looper's clock so that timers fire.
 */
package app.preload

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import app.control.AdSdk
import app.example.RecordingWebView
import app.example.ScriptSide
import app.jsinterface.AppJsInterface
import com.hyprmx.android.sdk.utility.HyprMXProperties
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class MraidPreloadTest {
    private val server = AdServer()
    private lateinit var sdk: AdSdk
    private lateinit var cache: PreloadController
    /**
     * A getter, because sdk is assigned only in start.
     */
    private val manager get() = sdk.controller.services.mraidPreloadManager

    @Before
    fun start() {
        HyprMXProperties.baseUrl = server.url()
        sdk = AdSdk(RuntimeEnvironment.getApplication(), "1000", "user-1", null)
        // The cache bridge is taken after initialization has been answered.
        cache = ScriptSide(sdk).apply { answerInitialization(listOf("p")) }.bridge("HYPRCacheListener")
    }

    @After
    fun stop() = server.close()

    private fun preload(name: String, id: Long, token: String = "r"): PreloadedMraidView {
        val ad = JSONObject().put("id", "ad1").put("type", "mraid").put("url", server.url() + "/ad")
            .put("page_ready_timeout", 30).put("token", "t")
            .put("preload_info", JSONObject().put("hold_time", 3600).put("reward_token", token))
        // The last argument's entries become the posted form body a=1&b=x+y, with the space
        // encoded as +.
        cache.onMraidOfferToPreload(ad.toString(), name, id, """{"a":"1","b":"x y"}""")
        // Runs queued work before polling for the view.
        ScriptSide.idle()
        return ScriptSide.until("preloaded view") { manager.getPreloadedWebViewIfAvailable(id) }
    }

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    // The script's preload leaves one view that posted the ad URL with the catalog frame params.
    @Test
    fun preloadPostsAdUrlWithParams() {
        preload("p", 7)
        assertEquals(1, manager.mraidWebViews.size)
        // The view posts to the ad URL rather than loading it with a GET.
        assertEquals(server.url() + "/ad" to "a=1&b=x+y", RecordingWebView.posts.last())
    }

    // Page-ready timer: without pageReady the view is removed, destroyed and a client error posted; with it, kept.
    @Test
    fun pageReadyTimeout() {
        // late never calls pageReady, so its timer runs out.
        val late = preload("p", 7)
        val ready = preload("q", 8)
        // Calls the page's JavaScript interface as the ad would, which keeps ready past its
        // timeout.
        shadowOf(ready).getJavascriptInterface("AndroidOfferViewerJavascriptInterface").let { (it as AppJsInterface).pageReady() }
        // 31 seconds passes the 30-second page_ready_timeout.
        advance(31)
        assertFalse(late in manager.mraidWebViews)
        assertTrue(late.destroyed)
        assertSame(ready, manager.getPreloadedWebViewIfAvailable(8))
        val error = ScriptSide.until("client error") { server.requestsTo("/client_error_captures").firstOrNull() }
        assertTrue(error.body, error.body.contains("pageReady was not called for placement name - p."))
        // Exactly one error is posted, for p only.
        assertEquals(1, server.requestsTo("/client_error_captures").size)
    }

    // Same reward token twice: one view kept, and its page-ready timer restarts.
    @Test
    fun sameRewardTokenKeepsOneView() {
        val first = preload("p", 7)
        // 20 seconds in is still under the 30-second limit.
        advance(20)
        // The same id and token return the existing view and restart its timer.
        assertSame(first, preload("p", 7))
        // This is 40 seconds after the first preload but only 20 after the restart, so the view
        // survives.
        advance(20)
        assertEquals(listOf(first), manager.mraidWebViews.toList())
    }

    // A failed sub-resource keeps the preloaded view; a failed page drops it.
    @Test
    fun onlyPageErrorDropsView() {
        val view = preload("p", 7)
        // Reports a load error for the ad URL, marked as main-frame or not.
        fun error(mainFrame: Boolean) = shadowOf(view).webViewClient.onReceivedError(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(server.url() + "/ad")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, null)
        // A sub-resource error leaves the view available under id 7.
        error(false)
        assertSame(view, manager.getPreloadedWebViewIfAvailable(7))
        error(true)
        assertFalse(view in manager.mraidWebViews)
    }
}
