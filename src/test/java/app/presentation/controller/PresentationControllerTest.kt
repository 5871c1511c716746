/*
 * Drives the presentation path end to end under Robolectric: the SDK is initialized against a
 * loopback server with one placement, showAd is sent to the script side, and the test then plays
 * the script's part by calling the PresentationController bridge it gets back. Each step is
 * checked from three sides: the script text the SDK sends, the activity it starts, and the event
 * strings the placement listener records. The tests keep the call order the code needs: show
 * first, then an offer, then lifecycle calls such as adStarted or adFinished.
 */
package app.presentation.controller

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.control.AdSdk
import app.example.ScriptSide
import app.jsinterface.AppJsInterface
import app.placement.Heard
import com.hyprmx.android.R
import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import com.hyprmx.android.sdk.utility.HyprMXProperties
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class PresentationControllerTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server on a fresh
     * loopback port, closed again in stop; /ad is the page the web offer loads.
     */
    private val server = AdServer().serve("/ad", "<html><body>An ad</body></html>".toByteArray())
    private val heard = Heard()
    private lateinit var script: ScriptSide
    private lateinit var sdk: AdSdk

    @Before
    fun start() {
        // Points the SDK at the loopback server before AdSdk is created, so its requests, such as
        // the error report awaited below, land in server.requests.
        HyprMXProperties.baseUrl = server.url()
        sdk = AdSdk(RuntimeEnvironment.getApplication(), "1000", "user-1", null)
        // The script side answers initialization with one placement, p1, the name every test shows
        // and expects in listener events.
        script = ScriptSide(sdk).apply { answerInitialization(listOf("p1")) }
        // Heard records each listener event as a string such as "started p1", read back in order
        // with heard.next().
        sdk.getPlacement("p1").listener = heard
    }

    @After
    fun stop() = server.close()

    /**
     * Asks the placement to show, waits until the SDK has sent the script
     * HYPRPresentationController.showAd('p1'), then returns the bridge through which the test
     * answers as the script would; each call starts a new show, so noAdAndInvalidAd calls it once
     * per case.
     */
    private fun show(): PresentationController {
        sdk.getPlacement("p1").showAd()
        script.await("HYPRPresentationController.showAd('p1')")
        return script.bridge("HYPRPresentationListener")
    }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each started activity is
     * seen once; the returned intent lets Robolectric.buildActivity create that activity as the
     * SDK asked.
     */
    private fun started(activity: Class<out Activity>): Intent =
        ScriptSide.until("a started activity") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .also { assertEquals(activity.name, it.component!!.className) }

    /**
     * Hands a web ad whose url is the server's /ad page to showWebOffer as the script would, then
     * sets up the viewer from the started intent so its views and page bridge exist when the tests
     * look for them.
     */
    private fun showWebAd(): Pair<PresentationController, Activity> {
        val presentation = show()
        val ad = JSONObject().put("id", "ad-1").put("type", "web").put("url", server.url() + "/ad")
        presentation.showWebOffer(ad.toString(), "{}", 7, "")
        val intent = started(HyprMXOfferViewerActivity::class.java)
        return presentation to Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, intent).setup().get()
    }

    /**
     * Calls on this bridge stand for what the ad page's own script would call from inside the
     * viewer.
     */
    private fun page(viewer: Activity) =
        ScriptSide.pageBridge<AppJsInterface>(viewer.window.decorView, "AndroidOfferViewerJavascriptInterface")!!

    // showAd: the script's web offer opens the viewer on the ad's page; started and finished reach the listener.
    @Test
    fun webOfferShownStartedAndFinished() {
        val (presentation, viewer) = showWebAd()
        // The cast fails the test if the ad container's first child is anything but the ad's
        // WebView.
        val view = viewer.findViewById<ViewGroup>(R.id.hyprmx_ad_container)!!.getChildAt(0) as WebView
        assertEquals(server.url() + "/ad", shadowOf(view).lastLoadedUrl)
        // The SDK reports the start to the script first; the test's adStarted answer is then what
        // reaches the listener.
        script.await("HYPRPresentationController.adStarted();")
        presentation.adStarted("p1")
        assertEquals("started p1", heard.next())
        // Closing from the page makes the SDK send adDismissed(false); after the script's
        // adFinished the listener hears closed with true, while adCanceled in the next test gives
        // false.
        page(viewer).closeAd()
        script.await("HYPRPresentationController.adDismissed(false);")
        presentation.adFinished("p1")
        assertEquals("closed p1 true", heard.next())
        assertTrue(viewer.isFinishing)
    }

    // Rewarded after the page's payout, canceled (closes the viewer), display error (listener and error report).
    @Test
    fun rewardedCanceledDisplayError() {
        val (presentation, viewer) = showWebAd()
        // The page's payout makes the SDK send adRewarded(); the script's answer carries the
        // reward name and amount, giving "rewarded p1 coins 10".
        page(viewer).payoutComplete()
        script.await("HYPRPresentationController.adRewarded();")
        presentation.adRewarded("p1", "coins", "10")
        assertEquals("rewarded p1 coins 10", heard.next())
        presentation.adCanceled("p1")
        assertEquals("closed p1 false", heard.next())
        assertTrue(viewer.isFinishing)
        // A display error after the cancel still reaches the listener and also sends a report
        // whose body names HYPRErrorAdDisplay.
        presentation.adDisplayError("p1", "boom")
        assertEquals("error p1 DISPLAY_ERROR", heard.next())
        // The report reaches the loopback server on its own thread, hence the wait rather than a
        // direct assertion.
        ScriptSide.until("the display error report") {
            server.requestsTo("/client_error_captures").firstOrNull { it.body.contains("HYPRErrorAdDisplay") }
        }
    }

    // No ad opens the no-offers screen, whose close dismisses; invalid ad JSON dismisses without an activity.
    @Test
    fun noAdAndInvalidAd() {
        // The no-ad JSON's footer text is what the no-offers screen shows.
        show().showNoAd("""{"footer":{"text":"Nothing today"}}""")
        val screen = Robolectric.buildActivity(HyprMXNoOffersActivity::class.java, started(HyprMXNoOffersActivity::class.java)).setup()
        assertEquals("Nothing today", screen.get().findViewById<TextView>(R.id.hyprmx_no_offers_footer)!!.text.toString())
        screen.get().findViewById<View>(R.id.hyprmx_no_offers_close)!!.performClick()
        assertTrue(screen.get().isFinishing)
        // Runs the screen's remaining lifecycle steps before the dismissal is awaited.
        screen.pause().stop().destroy()
        script.await("HYPRPresentationController.adDismissed(false);")
        show().showWebOffer("not json", "{}", 7, "")
        script.await("HYPRPresentationController.adDismissed(false);")
        // started() already took the no-offers intent, so null here shows that the invalid ad
        // started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
