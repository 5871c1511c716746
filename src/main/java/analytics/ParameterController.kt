/*
 * Answers parameter requests from JavaScript running in the JsEngine by registering itself as a
 * JavaScript interface and sending results back through callbacks. Each callback-based request
 * launches a coroutine in the controller's own scope. That coroutine collects a JSONObject from
 * one of the injected parameter collectors or from the preloaded VAST cache, then evaluates the
 * named callback with that object as its argument. Only the low-power query answers directly
 * through its return value.
 */
package analytics

import android.webkit.JavascriptInterface
import app.control.JsEngine
import app.vast.PreloadedVastCache
import app.webview.listener.PowerSaveModeListener
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Used by the JsEngine to query various parameters used throughout the SDK.
 */
internal class ParameterController(
    val jsEngine: JsEngine,
    val baseParameters: ParameterCollectorIf,
    private val vastParameters: ParameterCollectorIf,
    private val preloadedMraidParameters: ParameterCollectorIf,
    private val preloadedVastCache: PreloadedVastCache,
    private val powerSaveModeListener: PowerSaveModeListener,
    scope: CoroutineScope
) : ExtendedParamsBridge, CoroutineScope {

    /**
     * Built on the given scope's context, so coroutines launched here share its job and are
     * cancelled with it; the name only labels them.
     */
    override val coroutineContext: CoroutineContext =
        scope.coroutineContext + CoroutineName("ParameterControllerImpl")

    init {
        // Registered during construction, so scripts can call the annotated methods under this
        // name without a separate setup step.
        jsEngine.addJavascriptInterface(this, "HYPRRequestParamListener")
    }

    @JavascriptInterface
    override fun getCacheParams(
        context: String,
        viewingId: String?,
        callback: String
    ) {
        // Returns to the script at once; the result arrives later, e.g. callback "onParams" with
        // params {"a":1} is evaluated as onParams({"a":1}).
        launch {
            val params = fetchParameters(viewingId)

            jsEngine.evaluate("$callback($params)")
        }
    }

    @JavascriptInterface
    override fun getTrackingParams(
        placement: String,
        trackingURL: String,
        callback: String
    ) {
        launch {
            val params = baseParameters.getParameters()

            jsEngine.evaluate("$callback($params)")
        }
    }

    @JavascriptInterface
    override fun getCatalogFrameParams(
        placementName: String,
        callback: String
    ) {
        launch {
            val params = getPreloadedMraidParameters()

            jsEngine.evaluate("$callback($params)")
        }
    }

    @JavascriptInterface
    override fun getErrorParams(
        errorAsString: String,
        callback: String
    ) {
        launch {
            val params = baseParameters.getParameters()

            jsEngine.evaluate("$callback($params)")
        }
    }

    @JavascriptInterface
    override fun getIsLowPowerEnabled(): Boolean {
        // Answered synchronously on the calling thread rather than through a callback.
        return powerSaveModeListener.isPowerSaveMode()
    }

    suspend fun getPreloadedMraidParameters(): JSONObject =
        preloadedMraidParameters.getParameters()

    suspend fun fetchParameters(viewingID: String?): JSONObject {
        // A null or empty viewing ID falls back to the general VAST parameters; any other ID is
        // looked up in the preloaded VAST cache.
        return if (viewingID.isNullOrEmpty()) {
            vastParameters.getParameters()
        } else {
            preloadedVastCache.getParameters(viewingID)
        }
    }
}
