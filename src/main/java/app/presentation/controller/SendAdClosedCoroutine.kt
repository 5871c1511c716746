package app.presentation.controller

/**
 * Coroutine that sends the ad closed presentation event through the controller's event sender
 */
internal class SendAdClosedCoroutine(
    private val controller: PresentationCustomEventController
) {
    suspend fun execute() {
        // Every presentation event shares this name; the second argument tells them apart.
        controller.webViewWrapper.executeScript(
            "hyprAdPresentationChanged",
            "ad_closed"
        )
    }
}
