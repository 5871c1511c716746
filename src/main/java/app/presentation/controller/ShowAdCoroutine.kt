package app.presentation.controller

import app.placement.PlacementImpl

internal class ShowAdCoroutine(
    private val controller: PresentationController,
    private val placement: PlacementImpl
) {
    suspend fun execute() {
        // The placement name is embedded in a single-quoted JavaScript string literal.
        controller.jsEngine.evaluate("HYPRPresentationController.showAd('${placement.placementName}');")
    }
}
