/*
 * Tells the script controller that the required-information presentation was cancelled; it passes
 * no data.
 */
package app.presentation.controller

internal suspend fun PresentationController.requiredInformationCancelled() {
    jsEngine.evaluate(
        script = "HYPRPresentationController.requiredInfoPresentationCancelled();"
    )
}
