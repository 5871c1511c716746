package app.preload

import org.json.JSONObject

class RetrieveVastOfferAction(
    private val preloadController: PreloadController,
    private val offerJson: String
) {

    /**
     * Look up the cached ad for the offer by its id, update its VAST tag url if it changed,
     * serialize it and send it on with the offer
     */
    suspend operator fun invoke() {
        val anonOffer = JSONObject(offerJson)
        // getString throws JSONException if the offer has no id.
        val adId = anonOffer.getString("id")
        val ad = (preloadController.cacheStore as CacheController).getAdEntity(adId)
        val vastTagUrl = anonOffer.optString("vast_tag_url")
        // An empty or missing vast_tag_url keeps the cached url; a new one is committed first.
        if (vastTagUrl.isNotEmpty() && vastTagUrl != ad.url) {
            ad.url = vastTagUrl
            (preloadController.cacheStore as CacheController).saveAdEntity(adId, ad)
        }
        val offerData = ad.toJSONString()
        preloadController.sendCacheEvent(anonOffer, offerData)
    }
}
