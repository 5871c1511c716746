package app.presentation.controller

internal class ShowVastOfferCoroutine(
    private val controller: PresentationController,
    private val adId: String,
    private val timeout: Long,
    private val baseUrl: String,
    private val vastRaw: String
) {
    suspend fun execute() {
        // VAST offers pass the raw VAST in place of html, with no user id.
        controller.showOffer(adId, timeout, baseUrl, null, vastRaw, null)
    }
}
