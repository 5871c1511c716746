package app.presentation.controller

internal class ShowWebOfferCoroutine(
    private val controller: PresentationController,
    private val adId: String,
    private val timeout: Long,
    private val baseUrl: String,
    private val html: String
) {
    suspend fun execute() {
        // Web offers pass html only, with no VAST data and no user id.
        controller.showOffer(adId, timeout, baseUrl, html, null, null)
    }
}
