package app.presentation.controller

internal class ShowVastOfferCoroutine(
    private val controller: PresentationController,
    private val adId: String,
    private val timeout: Long,
    private val baseUrl: String,
    private val vastRaw: String
) {
    suspend fun execute() {
        // VAST offers pass their OM custom data.
        controller.showOfferInternal(adId, timeout, baseUrl, vastRaw)
    }
}
