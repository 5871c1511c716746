/*
 * Drives the SDK through one full run under Robolectric. A local AdServer serves an ad page and
 * collects reports. HostActivity starts the SDK, and ScriptSide stands in for the core script: it
 * waits for each script the SDK evaluates, then calls the bridge the script would call. The steps
 * run strictly in order: initialize, load the placements, show the first one, open the offer
 * viewer, pay out, close, and wait for the completion request. Every answer comes after the await
 * for the script it answers, so the SDK has already made that request when it is answered.
 */
package app.example

import android.content.Intent
import app.initialization.InitializationController
import app.jsinterface.AppJsInterface
import app.placement.PlacementControllerImpl
import app.presentation.controller.PresentationController
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import com.hyprmx.android.sdk.utility.HyprMXProperties
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import standin.AdServer

/**
 * The README's example: run with -Ddistributor=… -Duser=… -Dplacements=a,b. The host activity
 * starts the SDK; this class plays the core script's part and the ad server is the loopback stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // The names are split on commas only, so a space after a comma stays in the next name. A
        // single name skips the second load below.
        val names = System.getProperty("placements", "rewarded,interstitial").split(",")
        AdServer().use { server ->
            server.serve("/ad", "<html><body>An ad</body></html>".toByteArray())
            // Set before the host activity is built and creates the SDK.
            HyprMXProperties.baseUrl = server.url()
            RecordingWebView.echo = true
            val intent = Intent().putExtra("distributor", System.getProperty("distributor", "1000"))
                .putExtra("user", System.getProperty("user", "user-1"))
            // RecordingWebView.scripts is shared by the whole process, so ScriptSide starts
            // searching after the scripts that existed before this SDK was created.
            val from = RecordingWebView.scripts.size
            val host = Robolectric.buildActivity(HostActivity::class.java, intent).setup().get()
            val script = ScriptSide(host.sdk, from)

            script.answerInitialization(names)
            // Pointing the completion endpoint at the local server lets the last step wait for the
            // request there.
            script.bridge<InitializationController>("HYPRInitListener").setCompletionEndpoint(server.url() + "/completions")
            names.map { host.sdk.getPlacement(it) }.forEach {
                println("placement: ${it.name} (${it.type})")
                it.listener = host
            }

            val first = host.sdk.getPlacement(names[0])
            first.loadAd()
            script.await("HYPRPlacementController.loadAd(")
            script.bridge<PlacementControllerImpl>("HYPRPlacementListener").onLoadAdSuccess(first.name, true)
            // Running the main looper delivers the placement callbacks before the next step.
            ScriptSide.idle()
            if (names.size > 1) {
                host.sdk.getPlacement(names[1]).loadAd()
                script.await("HYPRPlacementController.loadAd(")
                script.bridge<PlacementControllerImpl>("HYPRPlacementListener").onLoadAdSuccess(names[1], false)
                ScriptSide.idle()
            }
            println("available: " + names.joinToString { "$it=${host.sdk.getPlacement(it).isAdAvailable}" })

            first.showAd()
            script.await("HYPRPresentationController.showAd(")
            val presentation = script.bridge<PresentationController>("HYPRPresentationListener")
            val ad = JSONObject().put("id", "ad-1").put("type", "web").put("url", server.url() + "/ad")
            // The ad JSON needs id and type, which Ad reads with getString; the url points at the
            // page served above.
            presentation.showWebOffer(ad.toString(), "{}", 0, "{}")
            // The SDK starts the offer viewer asynchronously, so the next started activity is
            // polled until it appears.
            val viewerIntent = ScriptSide.until("the offer viewer") {
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            }
            println("started: ${viewerIntent.component?.className}")
            val viewer = Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, viewerIntent).setup()
            // The page's bridge lives on a WebView inside the viewer's view tree; the call fails
            // here if no WebView there has one.
            val page = ScriptSide.pageBridge<AppJsInterface>(viewer.get().window.decorView, "AndroidOfferViewerJavascriptInterface")!!
            script.await("HYPRPresentationController.adStarted(")
            presentation.adStarted(first.name)
            // Page side and script side alternate: each page call makes the SDK evaluate a script,
            // which is awaited before the matching presentation answer.
            page.payoutComplete()
            script.await("HYPRPresentationController.adRewarded(")
            presentation.adRewarded(first.name, "coins", "10")
            page.closeAd()
            script.await("HYPRPresentationController.adDismissed(")
            presentation.adFinished(first.name)
            // The completion request is sent off the main thread, so the server's request log is
            // polled until a request reaches /completions.
            ScriptSide.until("the completion request") { server.requestsTo("/completions").firstOrNull() }
            println("requests to the ad server: ${server.requests}")
        }
    }
}
