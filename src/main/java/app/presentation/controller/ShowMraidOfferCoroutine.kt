package app.presentation.controller

internal class ShowMraidOfferCoroutine(
    private val controller: PresentationController,
    private val adId: String,
    private val timeout: Long,
    private val baseUrl: String,
    private val html: String,
    private val userId: String
) {
    suspend fun execute() {
        // MRAID offers pass no OM custom data.
        controller.showOfferInternal(adId, timeout, baseUrl, null)
    }
}
