/*
 * Hands a web-traffic offer's ad JSON, placement id and params to the presentation controller's
 * showOfferInternal when the suspending execute runs.
 */
package app.presentation.controller

internal class ShowWebtrafficOfferCoroutine(
    private val controller: PresentationController,
    private val adJSONString: String,
    private val placementId: Long,
    private val params: String,
    private val uiComponentsString: String
) {
    suspend fun execute() {
        // The arguments match the web offer call.
        controller.showOfferInternal(adJSONString, placementId, params, null)
    }
}
