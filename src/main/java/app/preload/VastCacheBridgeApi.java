package app.preload;

import android.webkit.JavascriptInterface;

/**
 * Functions called by the JavaScript engine to manage the VAST cache.
 */
public interface VastCacheBridgeApi {

    /**
     * Caches the asset at {@code assetURL} for the ad identified by {@code adId}.
     *
     * @param adId is the unique identifier of the ad
     * @param assetURL is the location of the asset
     * @param cancelExistingDownloads true if other ads that are currently in download should be cancelled, false otherwise
     */
    @JavascriptInterface
    void cacheVastAssetForOffer (String adId,
                                 String assetURL,
                                 boolean cancelExistingDownloads);

    /**
     * Commits the VAST offer identified by {@code adId}.
     *
     * @param adState is the state of the offer
     * @param adId is a unique identifier of the VAST ad to be committed
     */
    @JavascriptInterface
    void commitVastOffer (String adState, String adId);

    /**
     * Retrieves the cached VAST offer for the given ad.
     *
     * @param offerJson the ad offer as JSON, with its id under "id"
     */
    @JavascriptInterface
    void retrieveVastOffer (String offerJson);

    /**
     * Removes the offer identified by {@code adId} from the cache.
     *
     * @param adId the id associated with the ad offer
     */
    @JavascriptInterface
    void removeVastOffer(String adId);

    /**
     * Resets the VAST cache
     *
     * @return true if this cache has been reset, false if it has not.
     */
    @JavascriptInterface
    boolean resetVastCache();

    /**
     * Preloads an MRAID offer.
     */
    @JavascriptInterface
    void onMraidOfferToPreload(String adJSONString,
                               String placementName,
                               long timePlacementSelected,
                               String catalogFrameParams);

    /**
     * Preloads a portrait image
     */
    @JavascriptInterface
    void preloadPortraitImage(
            String portraitUrl,
            int height,
            int width,
            boolean shouldRememberImage
    );

    /**
     * Preloads a UI image
     */
    @JavascriptInterface
    void preloadUIImage(
            String url,
            int imageHeight,
            int imageWidth,
            float weight,
            boolean shouldRememberImage,
            int originalImageWidth,
            int originalImageHeight
    );


}
