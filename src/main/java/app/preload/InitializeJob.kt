package app.preload

import app.ui.web.HyprMXWebViewClient

internal class InitializeJob(private val controller: PreloadController) {
    suspend fun run() {
        val engine = controller.jsEngine
        // userId and appId are inserted unquoted, so each must already be a valid JavaScript
        // expression.
        val scriptContent = "const HYPRPreloadController = new PreloadController(${controller.userId}, ${controller.appId});"
        HyprMXWebViewClient.JsCallHelper.JsScriptingCompanionHelper.evaluate(engine, scriptContent)
    }
}
