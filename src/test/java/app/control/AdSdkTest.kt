/*
 * Covers SDK start-up end to end: which scripts are evaluated and in what order, how consent is
 * forwarded, how the init answer produces the Running state and its placements, and how a served
 * core script is stored and then used instead of the bundled one. Results from each AdSdk's
 * initialization callback go into a thread-safe list that the tests poll. The order observer
 * awaits fragments one after another to check their sequence, while the other observers wait on
 * single scripts on their own.
 */
package app.control

import app.example.RecordingWebView
import app.example.ScriptSide
import app.initialization.ControllerState
import app.initialization.InitializationController
import app.initialization.InitializationResult
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.utility.HyprMXProperties
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class AdSdkTest {
    private val results = CopyOnWriteArrayList<InitializationResult>()

    /**
     * Each call builds a new SDK whose callback appends to results, so a second start adds a
     * second entry.
     */
    private fun start() = AdSdk(RuntimeEnvironment.getApplication(), "1000", "user-1") { _, result -> results.add(result) }

    // The start: asset core script, consent, init script on the base URL's host, two placements -> Running;
    // consent set right after the start waits for HYPRConsentController, later consent passes at once.
    @Test
    fun initializationEndsRunningWithBothPlacements() { AdServer().use { server ->
        HyprMXProperties.baseUrl = server.url()
        val sdk = start()
        val order = ScriptSide(sdk)
        val script = ScriptSide(sdk)
        val consent = ScriptSide(sdk)
        // Set right after start, before the consent controller is declared, so the call must be
        // held until that declaration, as the next two awaits show.
        sdk.setConsentStatus(ConsentStatus.CONSENT_GIVEN)
        consent.await("const HYPRConsentController = new ConsentController();")
        // 1 is the consent value of CONSENT_GIVEN.
        consent.await("HYPRConsentController.consentStatusChanged(1)")
        order.await("Stand-in for the SDK's core script")
        order.await("const HYPRConsentController = new ConsentController();")
        order.await("new InitializationController(\"${server.url().removePrefix("http://")}\")")
        script.answerInitialization(listOf("first", "second"))
        order.await("var HYPRPlacementController = new PlacementController(")

        // Running wraps the very controller the SDK exposes.
        assertSame(sdk.controller, (sdk.state as ControllerState.Running).hyprMXController)
        // singleOrNull stays null if two results arrive, so a duplicate callback would never
        // satisfy this wait.
        assertTrue(ScriptSide.until("result") { results.singleOrNull() } is InitializationResult.PlacementsLoaded)
        assertEquals(listOf("first" to "rewarded", "second" to "rewarded"),
            sdk.controller.placementController.placements.map { it.placementName to it.type })
        sdk.setConsentStatus(ConsentStatus.CONSENT_DECLINED)
        // 2 is the consent value of CONSENT_DECLINED; once start-up is over it is passed on
        // without waiting.
        order.await("HYPRConsentController.consentStatusChanged(2)")
    } }

    // updateJavascript stores the served script and runs the start again in a new WebView with the same bridges -> Running;
    // a restart runs the stored copy; "406" -> Incompatible.
    @Test
    fun updateStoresServedScriptThen406StopsAndStoredCopyWinsOverAsset() { AdServer().use { server ->
        val served = "function InitializationController(host) {} // served core v2"
        // The server hosts a replacement core script at /core.js.
        server.serve("/core.js", served.toByteArray())
        HyprMXProperties.baseUrl = server.url()
        val sdk = start()
        val script = ScriptSide(sdk)
        // The update is requested only after the first start has reached its initialize call.
        script.await("HYPRInitializationController.initialize(")
        // The first WebView is kept to compare with the one created after the update.
        val first = sdk.controller.services.jsEngine.webview
        // Asks the SDK, through the init listener bridge, to fetch the script at this URL.
        script.bridge<InitializationController>("HYPRInitListener").updateJavascript(server.url() + "/core.js", 2, 3)
        assertEquals(served, script.await("served core v2"))
        script.answerInitialization(listOf("first"))
        // The served script is written under the app's files directory, and the restart below
        // reads it from there.
        assertEquals(served, File(RuntimeEnvironment.getApplication().filesDir, "hyprMX_js/hyprMX_sdk_core.js").readText())
        val fresh = sdk.controller.services.jsEngine.webview
        // The rerun start uses a new WebView.
        assertNotSame(first, fresh)
        for (name in listOf("HYPRInitListener", "HYPRPlacementListener", "HYPRPresentationListener", "hyprMXLocalStorage")) {
            // The same bridge objects are attached to both WebViews, so script calls keep reaching
            // the same handlers.
            assertSame(shadowOf(first).getJavascriptInterface(name)!!, shadowOf(fresh).getJavascriptInterface(name))
        }
        val evaluated = Shadow.extract<RecordingWebView>(fresh).evaluated
        // In the new WebView the core script is evaluated exactly once, and before anything else.
        assertEquals(listOf(served), evaluated.filter { it == served })
        assertEquals(served, evaluated.first())
        // After the core script, the controllers are declared in exactly this order.
        assertEquals(listOf("HYPRConsentController", "HYPRPreloadController", "HYPRPresentationController", "HYPRInitializationController"),
            evaluated.filter { "const HYPR" in it }.map { it.substringAfter("const ").substringBefore(" ") })

        // A second SDK in the same app reads the stored file, so the served text is evaluated
        // instead of the asset.
        val again = start()
        val restarted = ScriptSide(again)
        assertEquals(served, restarted.await("InitializationController"))
        restarted.await("HYPRInitializationController.initialize(")
        // A failure message containing 406 maps to Incompatible and stops the SDK.
        restarted.bridge<InitializationController>("HYPRInitListener").initializationFailed("HTTP 406 Not Acceptable")
        // Index 1 is the second start's result; index 0 belongs to the first SDK.
        assertSame(InitializationResult.Incompatible.INSTANCE, ScriptSide.until("result") { results.getOrNull(1) })
        assertSame(ControllerState.Stopped.INSTANCE, again.state)
    } }
}
