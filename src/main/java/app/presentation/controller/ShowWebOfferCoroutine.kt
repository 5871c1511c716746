package app.presentation.controller

internal class ShowWebOfferCoroutine(
    private val controller: PresentationController,
    private val adId: String,
    private val timeout: Long,
    private val baseUrl: String,
    private val html: String
) {
    suspend fun execute() {
        // Web offers pass no OM custom data.
        controller.showOfferInternal(adId, timeout, baseUrl, null)
    }
}
