package app.presentation.controller

/**
 * Coroutine that sends the app resumed presentation event through the controller's event sender
 */
internal class SendAppResumedCoroutine(
    private val controller: PresentationCustomEventController
) {
    suspend fun execute() {
        // Same event name as the other presentation events; only the value differs.
        controller.webViewWrapper.executeScript(
            "hyprAdPresentationChanged",
            "app_resumed"
        )
    }
}
