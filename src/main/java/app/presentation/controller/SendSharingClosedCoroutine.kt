package app.presentation.controller

/**
 * Coroutine that sends the sharing closed presentation event through the controller's event sender
 */
internal class SendSharingClosedCoroutine(
    private val controller: PresentationCustomEventController
) {
    suspend fun execute() {
        // Same event name as the other presentation events; only the value differs.
        controller.webViewWrapper.executeScript(
            "hyprAdPresentationChanged",
            "sharing_closed"
        )
    }
}
