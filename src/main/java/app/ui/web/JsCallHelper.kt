/*
 * Static helpers for the script and web layers. They evaluate a script on an engine, merge JSON
 * objects and convert between pixels and dp. They also dispatch custom events into a page and turn
 * JSON parameters into form data.
 */
package app.ui.web

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import app.control.JsEngine
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.math.roundToInt

/**
 * Helpers for calling into scripts and for the sizes passed to them.
 */
class JsCallHelper {
    companion object {
        suspend fun evaluate(engine: JsEngine, script: String) = engine.evaluate(script)

        /** Copies every entry of [source] into [target], replacing entries of the same key. */
        fun merge(target: JSONObject, source: JSONObject): JSONObject {
            // Mutates and returns target. For example, {"a":1} merged with {"a":2,"b":3} gives
            // {"a":2,"b":3}.
            source.keys().forEach { target.put(it, source.get(it)) }
            return target
        }

        /**
         * Divides by density and rounds, so 300 px at density 2.0 gives 150 dp.
         */
        fun pixelsToDp(pixels: Int, context: Context): Int =
            (pixels / context.resources.displayMetrics.density).roundToInt()

        /** Gives what the offer viewer calls to build its view controller for an ad of [adType]. */
        fun createDelegateAllocator(
            jsEngine: JsEngine,
            presenterFactory: (Activity, Presentation) -> HyprMXBaseViewController,
            userId: String,
            adType: String,
        ): (Activity, Presentation) -> HyprMXBaseViewController = presenterFactory
    }

    object JsScriptingCompanionHelper {
        /** Dispatches the custom event [eventName] with [eventData] as its detail to the page in [webView]. */
        fun evaluateCustomEvent(webView: WebView, eventName: String, eventData: String) {
            // JSONObject.quote turns both values into quoted, escaped string literals, so the
            // detail arrives in the page as a string, not as parsed JSON.
            webView.evaluateJavascript(
                "window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, {detail: ${JSONObject.quote(eventData)}}));",
                null,
            )
        }

        /** Turns a JSON object of parameters into form data, "key=value&key2=value2". */
        fun toPostData(params: String): String {
            // Invalid input throws JSONException. {"a b":"x&y","n":1} gives "a+b=x%26y&n=1", with
            // pairs in the order keys() yields them.
            val json = JSONObject(params)
            return json.keys().asSequence().joinToString("&") {
                "${URLEncoder.encode(it, "UTF-8")}=${URLEncoder.encode(json.get(it).toString(), "UTF-8")}"
            }
        }
    }
}

/**
 * The inverse of pixelsToDp: 48 dp at density 2.625 gives 126 px.
 */
fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
