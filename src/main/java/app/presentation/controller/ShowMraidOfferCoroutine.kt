/*
 * Hands an MRAID offer to the presentation controller by calling its showOfferInternal with the
 * stored ad JSON, placement id and params when the suspending execute runs.
 */
package app.presentation.controller

internal class ShowMraidOfferCoroutine(
    private val controller: PresentationController,
    private val adJSONString: String,
    private val placementId: Long,
    private val params: String,
    private val uiComponentsString: String,
    private val placementName: String
) {
    suspend fun execute() {
        // MRAID offers pass no OM custom data.
        controller.showOfferInternal(adJSONString, placementId, params, null)
    }
}
