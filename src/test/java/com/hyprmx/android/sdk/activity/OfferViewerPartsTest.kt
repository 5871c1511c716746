/*
 * Checks the pieces around the offer viewer one at a time: image preloading and caching, footer
 * icons, saving pictures to MediaStore, dialogs the ad page asks for, MRAID URL opening,
 * network-loss handling and the ad view after destroy. Each test makes its own AdServer, starts an
 * SDK pointed at it and, where needed, shows a web ad through the script side to get a live
 * HyprMXOfferViewerActivity. Views are found by type with find, and background work is awaited
 * with settle. GraphicsMode NATIVE makes bitmaps really encode and decode, which the PNG width
 * checks rely on.
 */
package com.hyprmx.android.sdk.activity

import android.app.AlertDialog
import android.content.ContentUris
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import app.cache.image.ImageCache
import app.cache.image.ImageSaveError
import app.cache.image.MediaStoreImageSaver
import app.cache.image.MraidJsBridge
import app.cache.image.NetworkImageSaver
import app.cache.image.Result
import app.control.AdSdk
import app.example.ScriptSide
import app.footer.FooterView
import app.jsinterface.AppJsInterface
import app.preload.PreloadController
import app.ui.web.ControlledWebView
import com.hyprmx.android.R
import com.hyprmx.android.sdk.utility.HyprMXProperties
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OfferViewerPartsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var sdk: AdSdk
    private lateinit var script: ScriptSide

    /**
     * Encodes a size-by-size ARGB_8888 bitmap as PNG; the tests tell images apart only by width,
     * for example 4 against 6.
     */
    private fun png(size: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * baseUrl is set before AdSdk is created so the SDK talks to this test's server; the script
     * answers initialization with the one placement p.
     */
    private fun start(server: AdServer) {
        HyprMXProperties.baseUrl = server.url()
        sdk = AdSdk(app, "1000", "user-1", null)
        script = ScriptSide(sdk).apply { answerInitialization(listOf("p")) }
    }

    /**
     * Done when the services scope has no child jobs left, which is how the tests know a preload
     * has finished before checking caches or request counts.
     */
    private fun settle() = ScriptSide.until("the SDK's jobs") { Unit.takeIf { sdk.controller.services.scope.coroutineContext.job.children.none() } }

    /**
     * Serves /ad before the SDK starts, then adds id, type and url to the given JSON, keeping any
     * extras the caller put in it such as ui_components; note that the caller's object is changed
     * in place.
     */
    private fun showAd(server: AdServer, ad: JSONObject = JSONObject()): ActivityController<HyprMXOfferViewerActivity> {
        server.serve("/ad", "<html>ad</html>".toByteArray())
        start(server)
        return script.showWebOffer("p", ad.put("id", "ad-1").put("type", "web").put("url", server.url() + "/ad"))
    }

    /**
     * Depth-first: a view of the type is returned itself, otherwise the first match among its
     * children in order, and null when the tree holds none.
     */
    private fun <T> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    // The script's preloadPortraitImage keeps the PNG in memory and on disk; a second preload sends no request.
    @Test
    fun preloadedImageIsServedFromCacheTheSecondTime() = AdServer().use { server ->
        val url = server.serve("/img.png", png(4)).url() + "/img.png"
        start(server)
        val preload = script.bridge<PreloadController>("HYPRCacheListener")
        preload.preloadPortraitImage(url, 4, 4, true)
        settle()
        // The memory cache is keyed by the URL, and a width of 4 shows the decoded image is the
        // one served.
        assertEquals(4, (sdk.controller.services.imageCache as ImageCache).memoryCache[url]!!.get()!!.width)
        // On disk the image is a file in the app's cache directory named by the URL's
        // String.hashCode.
        assertEquals(4, BitmapFactory.decodeFile(File(app.cacheDir, url.hashCode().toString()).path).width)
        // A different preload call for the same URL; the single request counted afterwards shows
        // it was answered from the cache.
        preload.preloadUIImage(url, 4, 4, 1f, true, 4, 4)
        settle()
        assertEquals(1, server.requestsTo("/img.png").size)
    }

    // storePicture -> a MediaStore row holding the PNG; a non-image -> FAILED_TO_DECODE; footer icons 1 and 2 from their URLs.
    @Test
    fun storedPictureNonImageAndFooterIcons() = AdServer().use { server ->
        server.serve("/pic.png", png(4)).serve("/a.png", png(4)).serve("/b.png", png(6))
        // Gives [{"image":{"url":".../a.png"}},{"image":{"url":".../b.png"}}]; a.png is 4 wide and
        // b.png 6 wide, so the order of the icons can be checked.
        val images = JSONArray(listOf("/a.png", "/b.png").map { JSONObject().put("image", JSONObject().put("url", server.url() + it)) })
        val ad = JSONObject().put("ui_components", JSONObject().put("footer", JSONObject().put("text", "Hi").put("images", images)))
        val root = showAd(server, ad).get().window.decorView
        val footer = root.find(FooterView::class.java)!!
        // The icons load in the background, so the test waits until both have a drawable.
        ScriptSide.until("both icons") { footer.takeIf { it.icon1.drawable != null && it.icon2.drawable != null } }
        assertEquals(listOf(4, 6), listOf(footer.icon1, footer.icon2).map { (it.drawable as BitmapDrawable).bitmap.width })

        val resolver = shadowOf(app.contentResolver)
        val stored = ByteArrayOutputStream()
        val media = MediaStore.Images.Media.getContentUri("external_primary")
        // Robolectric's resolver gives the first inserted row id 1, so bytes the SDK writes to
        // that row land in stored.
        resolver.registerOutputStream(ContentUris.withAppendedId(media, 1), stored)
        ScriptSide.pageBridge<MraidJsBridge>(root, "mraidJSInterface")!!.storePicture(server.url() + "/pic.png")
        // The wait is on an update, which comes after the bytes are written; the insert is then
        // checked to be the only one.
        ScriptSide.until("the stored row") { resolver.updateStatements.firstOrNull() }
        val row = resolver.insertStatements.single()
        assertEquals(media, row.uri)
        assertEquals("image/png", row.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals(4, BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size()).width)

        // The saver is built directly to check failure: /ad returns HTML, which cannot be decoded
        // as an image, so the result is a Failure with FAILED_TO_DECODE.
        val saver = NetworkImageSaver(sdk.controller.services.networkController, MediaStoreImageSaver(app))
        val failure = runBlocking { saver.fetchAndStore(server.url() + "/ad") } as Result.Failure
        assertEquals(ImageSaveError.ErrorCode.FAILED_TO_DECODE.code, failure.code)
    }

    // The ad page's presentDialog shows both buttons; a click evaluates its callback in the ad's web view.
    // A second dialog shows only its own buttons and runs its own callback.
    @Test
    fun adPageDialogRunsTheClickedButtonsCallback() = AdServer().use { server ->
        val root = showAd(server).get().window.decorView
        val page = ScriptSide.pageBridge<AppJsInterface>(root, "AndroidOfferViewerJavascriptInterface")!!
        // The first listed button becomes the positive one and the second the negative one, as the
        // assertions below expect.
        page.presentDialog("""{"title":"T","message":"M","buttons":[{"name":"Yes","callback":"yes()"},{"name":"No","callback":"no()"}]}""")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets the queued work run, so the dialog has closed and the callback has been evaluated
        // before the checks.
        ScriptSide.idle()
        assertFalse(dialog.isShowing)
        assertEquals("no()", shadowOf(root.find(ControlledWebView::class.java)!!).lastEvaluatedJavascript)

        // With no title and a single button, that button is positive and the negative button is
        // hidden with GONE.
        page.presentDialog("""{"message":"M2","buttons":[{"name":"Later","callback":"later()"}]}""")
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Later", second.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(View.GONE, second.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ScriptSide.idle()
        assertEquals("later()", shadowOf(root.find(ControlledWebView::class.java)!!).lastEvaluatedJavascript)
    }

    // MRAID open of a non-http URL is refused (http shows); network loss shows the overlay, OK closes; the destroyed ad view ignores loadUrl.
    @Test
    fun refusedUrlNetworkLossAndDestroyedView() = AdServer().use { server ->
        val viewer = showAd(server)
        val root = viewer.get().window.decorView
        val mraid = ScriptSide.pageBridge<MraidJsBridge>(root, "mraidJSInterface")!!
        // The in-ad browser is the parent of hyprmx_webview; its visibility shows whether an open
        // was accepted.
        val browser = root.findViewById<View>(R.id.hyprmx_webview)!!.parent as View
        mraid.open("tel:123")
        assertEquals(View.GONE, browser.visibility)
        mraid.open(server.url() + "/ad")
        assertEquals(View.VISIBLE, browser.visibility)

        // Simulates losing the network by calling onLost on every registered callback with network
        // id 1.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        val overlay = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.hyprmx_network_lost), shadowOf(overlay).message)
        // The overlay's negative button ends the ad: the script hears adDismissed(false) and the
        // viewer finishes.
        overlay.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        script.await("HYPRPresentationController.adDismissed(false)")
        assertTrue(viewer.get().isFinishing)

        // The ad view is taken before destroy, because afterwards the tree can no longer be relied
        // on to hold it; lastLoadedUrl staying about:blank shows the later loadUrl was ignored.
        val adView = root.find(ControlledWebView::class.java)!!
        viewer.pause().stop().destroy()
        adView.loadUrl(server.url() + "/other")
        assertEquals("about:blank", shadowOf(adView).lastLoadedUrl)
    }
}
