package app.preload

import org.json.JSONObject

class SendVastOfferAction(
    private val preloadController: PreloadController,
    private val offerJson: JSONObject,
    private val cachedAdJson: String
) {

    /**
     * Send back a vast offer to pass to the SDK by evaluating it with the JS Engine
     */
    suspend operator fun invoke() {
        // JSONObject.toString yields JSON text, which the engine reads as an object literal
        // argument.
        val offerJS =
            "HYPRPreloadController.cachedVastOfferWithDirective(${offerJson}, ${cachedAdJson})"
        preloadController.jsEngine.evaluate(offerJS)
    }
}
