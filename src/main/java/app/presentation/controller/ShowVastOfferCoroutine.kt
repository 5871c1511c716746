/*
 * Hands a VAST offer to the presentation controller's showOfferInternal, passing its ad JSON,
 * placement id, params and OM custom data string.
 */
package app.presentation.controller

internal class ShowVastOfferCoroutine(
    private val controller: PresentationController,
    private val adJSONString: String,
    private val placementId: Long,
    private val params: String,
    private val omCustomData: String
) {
    suspend fun execute() {
        // VAST offers pass their OM custom data.
        controller.showOfferInternal(adJSONString, placementId, params, omCustomData)
    }
}
