/*
 * Reports that the ad started by evaluating a call on HYPRPresentationController in the
 * controller's script engine.
 */
package app.presentation.controller

internal suspend fun PresentationController.presentationStarted() {
    // Relies on initialize having defined HYPRPresentationController in the engine first.
    jsEngine.evaluate(
        script = "HYPRPresentationController.adStarted();"
    )
}
