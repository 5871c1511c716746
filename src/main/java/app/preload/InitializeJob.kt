/*
 * Creates the JavaScript HYPRPreloadController in the controller's JS engine, passing the user and
 * app ids as JSON-quoted string literals.
 */
package app.preload

import app.ui.web.JsCallHelper
import org.json.JSONObject

internal class InitializeJob(private val controller: PreloadController) {
    suspend fun run() {
        val scriptContent =
            "const HYPRPreloadController = new PreloadController(${JSONObject.quote(controller.userId)}, ${JSONObject.quote(controller.appId)});"
        JsCallHelper.evaluate(controller.jsEngine, scriptContent)
    }
}
