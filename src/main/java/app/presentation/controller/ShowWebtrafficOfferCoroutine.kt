package app.presentation.controller

internal class ShowWebtrafficOfferCoroutine(
    private val controller: PresentationController,
    private val adId: String,
    private val timeout: Long,
    private val baseUrl: String,
    private val html: String
) {
    suspend fun execute() {
        // The arguments match the web offer call.
        controller.showOfferInternal(adId, timeout, baseUrl, null)
    }
}
