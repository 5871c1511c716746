/*
 * A WebView that loads an MRAID ad before display and keeps it for a limited time.
 * preloadMraidOffer posts catalog frame params to the ad URL, attaches the JavaScript bridges and
 * starts page-ready and hold timers on mraidPreloadHandler, which calls back onPageReadyTimeout
 * and onHoldTimeout. JavaScript calls are forwarded to appJSInterface once one is attached; before
 * that, abort and pageReady fall back to local handlers. A timeout before markDisplayed removes
 * the view from its manager and destroys it.
 */
package app.preload

import android.content.Context
import android.webkit.JavascriptInterface
import app.api.data.MraidAd
import app.cache.image.MraidJsBridge
import app.jsinterface.AppJsInterface
import app.ui.web.ControlledWebView
import app.ui.web.JsCallHelper
import app.webview.listener.PowerSaveModeListener
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.utility.HyprMXLog

internal class PreloadedMraidView(
    context: Context,
    val placementName: String,
    val mraidPreloadHandler: MraidPreloadHandler,
    private val listener: PreloadedMraidViewListener,
    val mraidJSInterface: MraidJsBridge = MraidJsBridge(),
    queryParams: ParameterCollectorIf,
    val placementId: Long,
    powerSaveModeListener: PowerSaveModeListener
) : ControlledWebView(context, null), MraidPreloadHandler.TimeoutListener, AppJsInterface {
    /**
     * Counts preloadMraidOffer calls on this view; nothing here resets it.
     */
    internal var preloadMraidCalled = 0

    internal var adId: String? = null
    var rewardToken: String? = null
    /**
     * Set only by markDisplayed; once true, both timeouts do nothing.
     */
    internal var displayed = false
    var pageReadyCalled = false
    /**
     * Cleared by preloadMraidOffer; nothing shown here sets it back to true.
     */
    var blankPage = true

    /**
     * When null, JavaScript calls are dropped, except abort and pageReady, which use local
     * handlers.
     */
    var appJSInterface: AppJsInterface? = null

    init {
        mraidPreloadHandler.setListener(this)
    }

    fun preloadMraidOffer(ad: MraidAd, catalogFrameParams: String) {
        HyprMXLog.d("preloadMraidOffer for placement $placementName")
        preloadMraidCalled++
        rewardToken = ad.preloadInfo.rewardToken
        blankPage = false
        pageReadyCalled = false
        adId = ad.id
        // Drops timers from any earlier preload so a stale timeout can't clear the newly loaded
        // offer.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        webViewClient = MraidWebViewClient(this)

        // Callers must pass an ad with a non-null url; a null url throws here.
        val path = ad.url!!
        this.addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
        this.addJavascriptInterface(mraidJSInterface, "mraidJSInterface")
        val postData = JsCallHelper.JsScriptingCompanionHelper.toPostData(catalogFrameParams)
        this.postUrl(path, postData.toByteArray())
        // Timeouts are given in seconds and the handler takes milliseconds, e.g. a
        // pageReadyTimeout of 5 starts a 5000 ms timer.
        mraidPreloadHandler.startPageReadyTimer((ad.pageReadyTimeout * 1000))
        mraidPreloadHandler.startHoldTimer((ad.preloadInfo.holdTime * 1000))
    }

    @JavascriptInterface
    override fun abort(context: String) {
        appJSInterface?.abort(context)
        // With no attached interface, the abort is handled here as an error through
        // OnErrorHandler.
        if(appJSInterface == null) {
            OnErrorHandler(this).invoke()
        }
    }

    @JavascriptInterface
    override fun adDidComplete() {
        appJSInterface?.adDidComplete()
    }

    @JavascriptInterface
    override fun closeAd() {
        appJSInterface?.closeAd()
    }

    @JavascriptInterface
    override fun endOMSession() {
        appJSInterface?.endOMSession()
    }

    @JavascriptInterface
    override fun payoutComplete() {
        appJSInterface?.payoutComplete()
    }

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        appJSInterface?.presentDialog(presentDialogJsonString)
    }

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        appJSInterface?.setClosable(closable)
    }

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        appJSInterface?.setRecoveryPostParameters(params)
    }

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        appJSInterface?.setTrampoline(trampoline)
    }

    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        appJSInterface?.startOMSession(sessionData)
    }

    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) { }

    @JavascriptInterface
    override fun pageReady() {
        appJSInterface?.pageReady()
        // Before an interface is attached, page readiness is handled locally by
        // OnPageReadyHandler.
        if(appJSInterface == null) {
            OnPageReadyHandler(this).invoke()
        }
    }

    fun cancelPendingMessages() {
        mraidPreloadHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Clear ad from MRAID cache and remove reference from host receptacle.
     *
     * @param errorMsg A message to be logged to HyprMXLog before error handling begins
     */
    fun handlePreloadError(errorMsg: String) {
        HyprMXLog.e(errorMsg)
        // Pending timers are cancelled before destroy so no later timeout callback reaches a
        // destroyed view.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        (listener as MraidPreloadManager).removePreloadedWebView(this)
        this.destroy()
    }

    fun markDisplayed() {
        displayed = true
    }

    override fun onHoldTimeout() {
        if (!displayed) {
            handlePreloadError(
                "Preloaded MRAID ad hold timer timed out for $placementName. " +
                    "Clearing from MRAID cache."
            )
        }
    }

    override fun onPageReadyTimeout() {
        // A displayed view ignores the timeout; otherwise the manager is told of the page-load
        // timeout before the view is removed and destroyed.
        if (!displayed) {
            (listener as MraidPreloadManager).onPageLoadTimeout(placementName)
            handlePreloadError(
                "Page ready timer timed out during preload for $placementName. " +
                    "Clearing from MRAID cache."
            )
        }
    }

    interface PreloadedMraidViewListener {
    }
}
