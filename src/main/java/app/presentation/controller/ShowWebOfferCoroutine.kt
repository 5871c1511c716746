/*
 * Hands a web offer's ad JSON, placement id and params to the presentation controller's
 * showOfferInternal when the suspending execute runs.
 */
package app.presentation.controller

internal class ShowWebOfferCoroutine(
    private val controller: PresentationController,
    private val adJSONString: String,
    private val placementId: Long,
    private val params: String,
    private val uiComponentsString: String
) {
    suspend fun execute() {
        // Web offers pass no OM custom data.
        controller.showOfferInternal(adJSONString, placementId, params, null)
    }
}
