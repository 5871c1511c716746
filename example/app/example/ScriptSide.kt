/*
 * Robolectric runs no JavaScript, so these helpers let a test act as the script. RecordingWebView
 * replaces the WebView shadow and appends every evaluated script to a process-wide list.
 * ScriptSide keeps a cursor into that list, so successive awaits consume scripts in the order the
 * SDK evaluated them. Answers go through the bridge objects the SDK registered on its engine's
 * WebView, and until runs the main looper while the SDK's own threads do their IO.
 */
package app.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import app.control.AdSdk
import app.initialization.ControllerState
import app.initialization.InitializationController
import app.placement.PlacementControllerImpl
import app.presentation.controller.PresentationController
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Keeps every script that a WebView evaluated and every page it posted to (Robolectric's own shadow keeps only the last script). */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    /** The scripts that this WebView evaluated. */
    val evaluated = CopyOnWriteArrayList<String>()

    @Implementation
    public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // The shared list receives the scripts of every WebView in the process; evaluated holds
        // only this one's.
        scripts.add(script)
        evaluated.add(script)
        if (echo) println("script> ${script.trim().let { if (it.length > 300) it.take(300) + " …" else it }}")
        // Calling through keeps the base shadow's own record of the last script.
        super.evaluateJavascript(script, callback)
    }

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        // The post is only recorded and printed; no page is loaded.
        posts.add(url to String(postData))
        if (echo) println("page> POST $url")
    }

    companion object {
        /**
         * These lists outlive a single test, which is why ScriptSide takes a starting index.
         */
        val scripts = CopyOnWriteArrayList<String>()
        val posts = CopyOnWriteArrayList<Pair<String, String>>()
        var echo = false
    }
}

/**
 * Plays the core script's side under Robolectric, where a WebView runs no script: it waits for what
 * the SDK evaluated and calls the bridges that the SDK registered, as the script would.
 */
class ScriptSide(private val sdk: AdSdk, private var next: Int = RecordingWebView.scripts.size) {

    /** The bridge object registered under [name] on the engine's WebView. */
    @Suppress("UNCHECKED_CAST")
    fun <T> bridge(name: String): T = shadowOf(sdk.controller.services.jsEngine.webview).getJavascriptInterface(name) as T

    /** Waits for the next script, after those already awaited, that contains [part]. */
    fun await(part: String): String = until(part) {
        // Only scripts from next onward are searched, and a match moves next past it. With next at
        // 5 and a match at 6, next becomes 7, so a script is never matched twice and earlier
        // scripts are never matched.
        val scripts = RecordingWebView.scripts
        (next until scripts.size).firstOrNull { scripts[it].contains(part) }?.let { next = it + 1; scripts[it] }
    }

    /** Answers initialization as the script does, with placements of the given names, and waits for Running. */
    fun answerInitialization(names: List<String>, type: String = "rewarded") {
        await("HYPRInitializationController.initialize(")
        // Each name becomes an object with that name and the single given type, for example
        // [{"name":"rewarded","type":"rewarded"}].
        val placements = JSONArray(names.map { JSONObject().put("name", it).put("type", type) })
        bridge<InitializationController>("HYPRInitListener").initializationSuccessWithPlacements(placements.toString(), 0)
        // Initialization finishes on the SDK's own schedule, so its state is polled until it is
        // Running.
        until("Running") { sdk.state as? ControllerState.Running }
    }

    /**
     * Loads [placement] and answers it available, shows it and answers with the web offer [ad];
     * gives the offer viewer that the SDK started.
     */
    fun showWebOffer(placement: String, ad: JSONObject): ActivityController<HyprMXOfferViewerActivity> {
        sdk.getPlacement(placement).loadAd()
        await("HYPRPlacementController.loadAd(")
        // Mirrors the steps Example takes by hand for its first placement.
        bridge<PlacementControllerImpl>("HYPRPlacementListener").onLoadAdSuccess(placement, true)
        idle()
        sdk.getPlacement(placement).showAd()
        await("HYPRPresentationController.showAd(")
        bridge<PresentationController>("HYPRPresentationListener").showWebOffer(ad.toString(), "{}", 0, "{}")
        // The viewer is polled for because the SDK starts it asynchronously; setup() then brings
        // it up to a resumed, visible activity.
        val intent = until("the offer viewer") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        return Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, intent).setup()
    }

    /**
     * Static helpers that need no SDK instance. pageBridge searches depth first in child order, so
     * the first WebView in the tree that carries the name wins.
     */
    companion object {
        /** The bridge [name] of the first WebView under [view] that has one: an ad page's side. */
        @Suppress("UNCHECKED_CAST")
        fun <T> pageBridge(view: View, name: String): T? = when (view) {
            is WebView -> shadowOf(view).getJavascriptInterface(name) as T?
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { pageBridge<T>(view.getChildAt(it), name) }
            else -> null
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Runs the main looper until [probe] gives a value; the SDK's IO work runs on its own threads. */
        fun <T : Any> until(what: String, timeoutMillis: Long = 10_000, probe: () -> T?): T {
            // Each pass runs queued main-looper tasks before probing, so the work the probe
            // depends on gets to run. Passes repeat about every 10 ms. A probe still null after
            // the deadline (10 seconds by default) fails the test with an AssertionError naming
            // what was awaited.
            val end = System.currentTimeMillis() + timeoutMillis
            while (true) {
                idle()
                probe()?.let { return it }
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
                Thread.sleep(10)
            }
        }
    }
}
