/*
 * Passes a named custom event and its data string to the owner's web view through the JS call
 * helper.
 */
package app.cache.image

import app.ui.web.JsCallHelper

internal class CustomEventCoroutine(
    private val owner: WebViewScriptRunner,
    private val eventName: String,
    private val eventData: String,
) {
    suspend operator fun invoke() {
        JsCallHelper.JsScriptingCompanionHelper.evaluateCustomEvent(
            owner.webView,
            eventName,
            eventData,
        )
    }
}
