package app.preload;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import app.cache.image.ImageCacheIf;
import app.control.JsEngine;
import app.ui.web.JsCallHelper;

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

/**
 * Manages loading and caching of VAST assets, MRAID offers and images on behalf of the
 * JavaScript engine, with which it registers as "HYPRCacheListener".
 */
public final class PreloadController implements VastCacheBridgeApi, CoroutineScope {
    public final JsEngine jsEngine;
    public final ClientErrorControllerIf clientErrorController;
    public final CacheStore cacheStore;
    public final MraidPreloadManager mraidController;
    public final ImageCacheIf imageCacheManager;
    public final int width;
    public final int height;
    public final CoroutineScope coroutineScope;
    public final String userId;
    public final String appId;

    /**
     * Bits 0x40, 0x80 and 0x100 of {@code defaultsMask} replace {@code displayMetrics}, {@code width}
     * and {@code height} with values taken from {@code applicationContext}.
     */
    public PreloadController(JsEngine jsEngine, ClientErrorControllerIf clientErrorController,
            CacheStore cacheController, MraidPreloadManager mraidController, ImageCacheIf imageCacheManager,
            Context applicationContext, DisplayMetrics displayMetrics, int width, int height,
            CoroutineScope coroutineScope, String userId, String appId, int defaultsMask) {
        // The three bits act independently. When 0x40 is clear, the passed displayMetrics is used
        // as given, so it must be non-null whenever 0x80 or 0x100 is set. applicationContext is
        // needed whenever any of the three bits is set.
        if ((defaultsMask & 0x40) != 0) {
            displayMetrics = applicationContext.getResources().getDisplayMetrics();
        }
        // With bit 0x80 the width comes from the display's pixel width converted to dp; otherwise
        // the width argument is stored unconverted. Bit 0x100 does the same for the height.
        int widthDp = (defaultsMask & 0x80) != 0
                ? JsCallHelper.Companion.pixelsToDp(displayMetrics.widthPixels, applicationContext) : width;
        int heightDp = (defaultsMask & 0x100) != 0
                ? JsCallHelper.Companion.pixelsToDp(displayMetrics.heightPixels, applicationContext) : height;
        // All fields are assigned before the object is registered as "HYPRCacheListener", so a
        // call arriving over the bridge never sees them unset.
        this.jsEngine = jsEngine;
        this.clientErrorController = clientErrorController;
        this.cacheStore = cacheController;
        this.mraidController = mraidController;
        this.imageCacheManager = imageCacheManager;
        this.width = widthDp;
        this.height = heightDp;
        this.coroutineScope = coroutineScope;
        this.userId = userId;
        this.appId = appId;
        this.jsEngine.addJavascriptInterface(this, "HYPRCacheListener");
    }

    /**
     * Fire-and-forget: returns at once, and the cleanup runs in the injected scope's context.
     */
    public final void startCacheCleanup() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> ((CacheController) cacheStore).clear(c));
    }

    public final void sendCacheEvent(JSONObject jsonObject, String cachedAdJson) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new SendVastOfferAction(this, jsonObject, cachedAdJson).invoke(c));
    }

    /**
     * Caches the asset at {@code assetURL} for the ad identified by {@code adId}.
     *
     * @param adId is the unique identifier of the ad
     * @param assetURL is the location of the asset
     * @param cancelExistingDownloads whether downloads already in progress should be cancelled
     */
    @Override
    @JavascriptInterface
    public void cacheVastAssetForOffer(String adId, String assetURL, boolean cancelExistingDownloads) {
        HyprMXLog.d("cacheVastAssetForOffer adId=" + adId + " cancelExistingDownloads=" + cancelExistingDownloads);
        // Bridge methods only launch work and return, so the JavaScript caller never waits on
        // cache I/O. Launches are independent, so two calls for the same adId are not ordered
        // against each other.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new CacheVastAssetJob(this, cancelExistingDownloads, assetURL, adId).run(c));
    }

    /**
     * Commits the VAST offer identified by {@code adId}.
     *
     * @param adState is the state of the offer
     * @param adId is a unique identifier of the VAST ad to be committed
     */
    @Override
    @JavascriptInterface
    public void commitVastOffer(String adState, String adId) {
        HyprMXLog.d("commitVastOffer offerState=" + adState + " adId=" + adId);
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new CommitVastOfferJob(this, adId, adState).run(c));
    }

    /**
     * Every job launched here inherits the injected scope's context, so cancelling that scope
     * cancels all pending cache work.
     */
    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineScope.getCoroutineContext();
    }

    /**
     * Retrieves the cached VAST offer for the given ad.
     *
     * @param offerJson the ad offer as JSON, with its id under "id"
     */
    @Override
    @JavascriptInterface
    public void retrieveVastOffer(String offerJson) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new RetrieveVastOfferAction(this, offerJson).invoke(c));
    }

    /**
     * Removes the offer identified by {@code adId} from the cache.
     *
     * @param adId the id associated with the ad offer
     */
    @Override
    @JavascriptInterface
    public void removeVastOffer(String adId) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new RemoveAdAction((CacheController) cacheStore, adId).invoke(c));
    }

    /** Resets the VAST cache, blocking the calling thread until done. */
    @Override
    @JavascriptInterface
    public boolean resetVastCache() {
        HyprMXLog.d("resetVastCache");
        // Unlike the other bridge methods this one blocks, because the boolean must be returned
        // synchronously to JavaScript. The calling thread waits until the reset finishes on the IO
        // dispatcher.
        try {
            // The coroutine's result is unboxed, so it must complete with a non-null Boolean.
            return (Boolean) BuildersKt.runBlocking(Dispatchers.getIO(),
                    (scope, c) -> new ResetVastCacheAction(this).invoke(c));
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked because the interface method declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    @JavascriptInterface
    public void onMraidOfferToPreload(
        String adJSONString,
        String placementName,
        long timePlacementSelected,
        String catalogFrameParams
    ) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new MraidOfferPreloadJob(this, adJSONString, placementName, timePlacementSelected,
                        catalogFrameParams).run(c));
    }

    @Override
    @JavascriptInterface
    public void preloadPortraitImage(String portraitUrl, int height, int width, boolean shouldRememberImage) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new PortraitImagePreloadJob(this, portraitUrl).run(c));
    }

    @Override
    @JavascriptInterface
    public void preloadUIImage(
        String url,
        int imageHeight,
        int imageWidth,
        float weight,
        boolean shouldRememberImage,
        int originalImageWidth,
        int originalImageHeight
    ) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new PortraitImagePreloadJob(this, url).run(c));
    }
}
