/*
 * Reports the ad as presented by running hyprAdPresentationChanged with the value ad_presented in
 * the page the controller's wrapper holds.
 */
package app.presentation.controller

/**
 * Coroutine that sends the ad presented presentation event through the controller's event sender
 */
internal class SendAdPresentedCoroutine(
    private val controller: PresentationCustomEventController
) {
    suspend fun execute() {
        // Same event name as the other presentation events; only the value differs.
        controller.webViewWrapper.executeScript(
            "hyprAdPresentationChanged",
            "ad_presented"
        )
    }
}
