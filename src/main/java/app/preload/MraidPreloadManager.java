/*
 * Tracks the preloaded MRAID web views in a set and decides, per ad, whether to reuse the caller's
 * current view or replace it. On reuse, preloadAd refreshes the view's hold and page-ready timers.
 * Otherwise it removes the old view, then creates and registers a new one, which
 * setCatalogFrameParams later loads with offer content. getPreloadedWebViewIfAvailable finds a
 * view by placement id, and removePreloadedWebView cancels a view's page-ready timeout before
 * dropping it. Page-load timeouts are reported to the client error controller.
 */
package app.preload;

import android.content.Context;

import app.cache.image.ErrorType;
import app.api.data.MraidAd;
import app.cache.image.MraidJsBridge;
import app.webview.listener.PowerSaveModeListener;

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.model.ParameterCollectorIf;
import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the preloaded MRAID web views and drives their timers.
 */
public final class MraidPreloadManager implements PreloadedMraidView.PreloadedMraidViewListener {

    /**
     * The context reference.
     */
    public final Context applicationContext;
    /**
     * A set of [PreloadedMraidView] buffer views.
     * For preloading mraid content.
     */
    public final Set<PreloadedMraidView> mraidWebViews;
    /**
     * This objects query parameter source.
     */
    public final ParameterCollectorIf queryParams;
    /**
     * The client error controller.
     */
    public final ClientErrorControllerIf clientErrorController;
    /**
     * The [PowerSaveModeListener] containing listener state.
     */
    public final PowerSaveModeListener powerSaveModeListener;
    /**
     * The [ThreadAssert].
     */
    public final ThreadAssert threadAssert;

    /**
     * Bit 2 of defaultsMask discards the passed set and substitutes a new LinkedHashSet, so the
     * set argument may be null when that bit is set; other bits are ignored. The replacement is
     * insertion-ordered, so lookups scan views oldest first.
     */
    public MraidPreloadManager(Context applicationContext, Set<PreloadedMraidView> mraidWebViews, ParameterCollectorIf queryParams, ClientErrorControllerIf clientErrorController, PowerSaveModeListener powerSaveModeListener, ThreadAssert threadAssert, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            mraidWebViews = new LinkedHashSet<>();
        }
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(mraidWebViews, "mraidWebViews");
        Intrinsics.checkNotNullParameter(queryParams, "queryParams");
        Intrinsics.checkNotNullParameter(clientErrorController, "clientErrorController");
        Intrinsics.checkNotNullParameter(powerSaveModeListener, "powerSaveModeListener");
        Intrinsics.checkNotNullParameter(threadAssert, "assert");
        this.applicationContext = applicationContext;
        this.mraidWebViews = mraidWebViews;
        this.queryParams = queryParams;
        this.clientErrorController = clientErrorController;
        this.powerSaveModeListener = powerSaveModeListener;
        this.threadAssert = threadAssert;
    }

    /**
     * Preloads an ad.
     * Checks if the ad is already being preloaded.
     *
     * @param ad - The ad information.
     * @param placementName - The placement name.
     * @param placementId - The placement id.
     * @param preloadedView - The currently preloaded view, if any.
     * @return the newly created view, or null when the ad is already preloaded.
     */
    public final PreloadedMraidView preloadAd(MraidAd ad, String placementName, long placementId, PreloadedMraidView preloadedView) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(placementName, "placementName");
        PreloadedMraidView preloadedMraidView = null;
        // Reuse requires a current view and a non-null reward token on the ad that equals the
        // view's token. For example, ad token T1 with a view holding T1 reuses the view; a null ad
        // token or a different token always builds a new view.
        if (!(preloadedView != null && ad.preloadInfo.getRewardToken() != null
                && Intrinsics.areEqual(ad.preloadInfo.getRewardToken(), preloadedView.getRewardToken()))) {
            if (preloadedView != null) {
                // The old view is dropped from the set, and its page-ready timeout cancelled,
                // before its replacement exists.
                this.removePreloadedWebView(preloadedView);
            }
            PreloadedMraidView newView = new PreloadedMraidView(
                    this.applicationContext,
                    placementName,
                    new MraidPreloadHandler(this.threadAssert),
                    this,
                    new MraidJsBridge(),
                    this.queryParams,
                    placementId,
                    this.powerSaveModeListener);
            preloadedMraidView = newView;

            // Adding the view is what makes it visible to getPreloadedWebViewIfAvailable; a set
            // ignores a second add of the same view.
            this.mraidWebViews.add(newView);
        } else {
            HyprMXLog.d("Mraid ad is already preloaded or is being preloaded");
            // Hold time is in seconds and the handler takes milliseconds, so a hold time of 30
            // restarts the timer at 30000 ms. The int product overflows for hold times above
            // 2147483 seconds.
            preloadedView.getMraidPreloadHandler().startHoldTimer(ad.preloadInfo.getHoldTime() * 1000);
            // A view that has already signalled page ready gets no page-ready timer; otherwise the
            // timer restarts at pageReadyTimeout seconds times 1000.
            if (!preloadedView.getPageReadyCalled()) {
                preloadedView.getMraidPreloadHandler().startPageReadyTimer(ad.pageReadyTimeout * 1000);
            }
        }
        // Null on the reuse path, so callers keep their current view; otherwise the newly
        // registered view.
        return preloadedMraidView;
    }

    /**
     * Returns the first preloaded view for the given placement id, or null if there is none.
     */
    public final PreloadedMraidView getPreloadedWebViewIfAvailable(long placementId) {
        // Linear scan; if several views share the placement id, the first in the set's iteration
        // order wins.
        for (PreloadedMraidView preloadedWebView : this.mraidWebViews) {
            if (placementId == preloadedWebView.getPlacementId()) {
                return preloadedWebView;
            }
        }
        return null;
    }

    /**
     * Updates catalog preload information on
     * the webview.
     *
     * @param ad - The ad information.
     * @param placementName - The placement name.
     * @param catalogFrameParams - Additional catalog parameters.
     * @param preloadedMraidView - The currently cached [PreloadedMraidView] object.
     */
    public final void setCatalogFrameParams(MraidAd ad, String placementName, String catalogFrameParams, PreloadedMraidView preloadedMraidView) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(placementName, "placementName");
        Intrinsics.checkNotNullParameter(catalogFrameParams, "catalogFrameParams");

        // A null view is silently skipped, so no error is raised when nothing was preloaded.
        if (preloadedMraidView != null) {
            preloadedMraidView.preloadMraidOffer(ad, catalogFrameParams);
        }
    }

    /**
     * Remove a preloaded instance of a [PreloadedMraidView] object.
     * Cancels its page ready timeout and removes the view from the manager.
     *
     * @param mraidPreloadedWebView The mraid web view that holds the reference.
     */
    public void removePreloadedWebView(PreloadedMraidView mraidPreloadedWebView) {
        Intrinsics.checkNotNullParameter(mraidPreloadedWebView, "mraidPreloadedWebView");
        HyprMXLog.d("removing preloaded MRAID ad from set for " + mraidPreloadedWebView.getPlacementName());
        // Only the page-ready message is removed here; a pending hold message stays queued on the
        // view's handler.
        mraidPreloadedWebView.getMraidPreloadHandler().finishPageReadyTimeout();
        this.mraidWebViews.remove(mraidPreloadedWebView);
    }

    /**
     * Reports a page load timeout for the
     * placement name.
     *
     * @param placementName - The placement name.
     */
    public void onPageLoadTimeout(String placementName) {
        Intrinsics.checkNotNullParameter(placementName, "placementName");
        // Builds the error message from the placement name and forwards it with the unspecified
        // error type.
        this.clientErrorController.sendClientError(ErrorType.HYPRErrorTypeUnspecified, "Page load timeout. pageReady was not called for placement name - " + placementName + ".", 3);
    }
}
