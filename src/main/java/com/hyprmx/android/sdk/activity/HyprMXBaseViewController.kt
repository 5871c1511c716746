/*
 * Drives one full-screen ad inside a host activity. onCreate builds a video player for VAST ads or
 * a web view otherwise, then a footer, a hidden closeable browser and a network listener. Page
 * scripts, MRAID events, the player and the network monitor all act on shared flags (closable,
 * customClose, finished, closed), which decide the close button and what the presentation
 * controller hears. pauseAd and resumeAd are the one path that stops and restarts playback and
 * page timing; onDestroy reports, releases views and listeners, and cancels this controller's
 * coroutines last.
 */
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Message
import android.os.SystemClock
import android.provider.CalendarContract
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.VideoView
import app.alert.AdDialogPresenter
import app.alert.DialogPresenter
import app.alert.DialogPresenterIf
import app.alert.JsAlertDialogView
import app.alert.JsExecutor
import app.analytics.timing.PageLoadResult
import app.analytics.timing.PageLoadTrackerFactory
import app.analytics.timing.PlaybackProgressTrackerHub
import app.cache.image.DialogHolder
import app.cache.image.FileImageSaver
import app.cache.image.MediaStoreImageSaver
import app.cache.image.MraidEventListener
import app.cache.image.MraidJsBridge
import app.cache.image.NetworkImageSaver
import app.cache.image.PermissionChecker
import app.cache.image.Result
import app.control.HyprMXController
import app.data.Orientation
import app.dialog.model.PresentDialog
import app.footer.FooterViewHolder
import app.jsinterface.AppJsInterface
import app.network.DefaultNetworkMonitor
import app.network.NetworkMonitor
import app.network.NetworkStateListener
import app.network.RequestNetworkMonitor
import app.preload.CacheController
import app.preload.RetrieveAssetFilePath
import app.presentation.controller.PresentationCustomEventController
import app.ui.web.ControlledWebView
import app.ui.web.HyprMXWebViewClient
import app.ui.web.JsCallHelper
import app.ui.web.OrientationMapping
import app.ui.web.PageReadyTimeoutListener
import app.ui.web.PageReadyTimer
import app.ui.web.Presentation
import app.ui.web.events.PresentationEvents
import app.webview.ClosableNavBarWebView
import app.webview.closeable.CloseableWebPresenter
import app.webview.closeable.CloseableWebView
import com.hyprmx.android.R
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.AdProgressState
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.webview.CloseableWebViewContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * The offer viewer's view controller: shows the ad of [presentation] in [activity], answers the
 * ad page's bridges and reports to the presentation how the ad went.
 */
class HyprMXBaseViewController(
    private val activity: Activity,
    private val presentation: Presentation,
) : AppJsInterface, MraidEventListener, NetworkStateListener, AdDialogPresenter, JsExecutor,
    CloseableWebViewContract.ParentPresenter, PageReadyTimeoutListener {

    private val module = presentation.applicationModule
    private val ad = presentation.ad
    /**
     * A child of the module's scope with its own supervisor job: cancelling it in onDestroy stops
     * only this controller's coroutines, and one failing coroutine does not cancel the rest.
     */
    private val scope = CoroutineScope(module.scope.coroutineContext + SupervisorJob(module.scope.coroutineContext[Job]))
    private val adProgress = analytics.AdProgressTracking(scope)
    private val networkMonitor: NetworkMonitor =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) DefaultNetworkMonitor(activity) else RequestNetworkMonitor(activity)
    private val networkOverlay = DialogHolder()
    private val dialogPresenter: DialogPresenterIf = DialogPresenter(JsAlertDialogView(), this, this)
    private val trackerFactory = PageLoadTrackerFactory(module.eventController)
    /**
     * Runs on an ad-closed event from elsewhere; setting closed first makes the close() in
     * onDestroy finish without calling onPresentationClosed.
     */
    private val closeOnAdClosed = Runnable {
        closed = true
        activity.finish()
    }
    /**
     * onDestroy sends the whole seconds elapsed since this point, so 95,400 ms gives "95".
     */
    private val startTime = SystemClock.elapsedRealtime()

    private lateinit var root: FrameLayout
    private lateinit var adContainer: LinearLayout
    private lateinit var closeButton: View
    private lateinit var browser: CloseableWebViewContract.Presenter
    private var webView: ControlledWebView? = null
    private var videoView: VideoView? = null
    private var playbackHub: PlaybackProgressTrackerHub? = null
    private var customEvents: PresentationCustomEventController? = null
    private var navBarView: ClosableNavBarWebView? = null
    private var pageTracker: PageLoadResult? = null
    private var pageReadyTimer: PageReadyTimer? = null
    /**
     * closable comes from the page and gates both the close button and back; customClose hides the
     * button while MRAID shows its own.
     */
    private var closable = true
    private var customClose = false
    /**
     * These make finishAd and close report to the presentation at most once each.
     */
    private var finished = false
    private var closed = false
    private var recoveryParams: String? = null
    private var trampoline: String? = null

    /**
     * The ad view goes into the container before the footer. The browser container is added to
     * root after the ad container, so as a later FrameLayout child it draws over the ad. Each
     * findViewById throws when the layout lacks the id, and onPresentationStarted comes only once
     * everything is in place.
     */
    fun onCreate() {
        activity.setContentView(R.layout.hyprmx_offer_viewer)
        root = activity.findViewById<FrameLayout>(R.id.hyprmx_offer_root)!!
        adContainer = activity.findViewById<LinearLayout>(R.id.hyprmx_ad_container)!!
        closeButton = activity.findViewById<View>(R.id.hyprmx_ad_close)!!.apply { setOnClickListener { onUserClose() } }
        // Every type but "vast", MRAID and web traffic included, is shown as a page.
        if (ad.type == "vast") showVideo() else showPage()
        FooterViewHolder(activity, module.imageCache, scope).also {
            adContainer.addView(it.view)
            it.bind(ad.uiComponents.footer)
        }
        val browserContainer = activity.layoutInflater.inflate(R.layout.hyprmx_closeable_webview, root, false) as LinearLayout
        root.addView(browserContainer)
        browser = CloseableWebPresenter(CloseableWebView(browserContainer), this)
        networkMonitor.register(this)
        PresentationEvents.addAdClosedListener(closeOnAdClosed)
        presentation.presentationController.onPresentationStarted()
    }

    /**
     * A web, MRAID or web traffic ad: the preloaded MRAID view of the placement when there is one,
     * else a new web view that loads the ad's page.
     */
    private fun showPage() {
        // Only MRAID ads can reuse a view preloaded for this placement.
        val preloaded = if (ad.type == "mraid") {
            module.mraidPreloadManager.getPreloadedWebViewIfAvailable(presentation.placementId)
        } else {
            null
        }
        // A preloaded view is rewired to this controller and taken out of the preload manager; a
        // new view gets both script bridges under the names page scripts call.
        val view = preloaded?.also {
            it.appJSInterface = this
            it.mraidJSInterface.setListener(this)
            it.markDisplayed()
            module.mraidPreloadManager.removePreloadedWebView(it)
        } ?: ControlledWebView(activity, null).also {
            it.addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
            it.addJavascriptInterface(MraidJsBridge().apply { setListener(this@HyprMXBaseViewController) }, "mraidJSInterface")
        }
        view.webViewClient = AdWebViewClient()
        view.webChromeClient = object : WebChromeClient() {
            // Returning true tells WebView that the host opens the window; the message goes to the
            // navigation bar view, which opens over the ad and pauses it.
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                showNavBarView().handleCreateWindow(resultMsg)
                return true
            }
        }
        webView = view
        adContainer.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        customEvents = PresentationCustomEventController(view, module.scope).also { it.onActivityCreated() }
        // A preloaded view already holds its page, so only a new view loads one.
        if (preloaded == null) loadPage(presentation.params)
    }

    /**
     * Serves both the first load and the reload after the network returns. Without a URL nothing
     * loads; blank params give a GET, and other params a POST whose body the helper builds from
     * them.
     */
    private fun loadPage(params: String) {
        val url = ad.url ?: return
        if (params.isBlank()) {
            webView?.loadUrl(url)
        } else {
            webView?.postUrl(url, JsCallHelper.JsScriptingCompanionHelper.toPostData(params).toByteArray())
        }
    }

    /**
     * A VAST ad: its cached video, or the media URL when the cache has no file for it.
     */
    private fun showVideo() {
        val video = VideoView(activity)
        val hub = PlaybackProgressTrackerHub().also { it.addListener(adProgress) }
        videoView = video
        playbackHub = hub
        adContainer.addView(video, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        video.setOnPreparedListener {
            video.start()
            hub.onPlaybackStarted()
            trackPlayback()
        }
        // Completion reports full progress, e.g. 30000 of 30000 ms, then payoutComplete sends the
        // reward request and marks the ad finished.
        video.setOnCompletionListener {
            hub.updateProgress(video.duration.toLong(), video.duration.toLong())
            hub.onCompleted()
            payoutComplete()
        }
        // Returning true keeps VideoView from handling the error itself; the ad closes with no
        // payout.
        video.setOnErrorListener { _, _, _ ->
            hub.onError()
            close()
            true
        }
        // Non-blank params must parse as a JSON object, or JSONObject throws.
        ad.viewingId?.let {
            if (presentation.params.isNotBlank()) module.preloadedVastCache.putParameters(it, JSONObject(presentation.params))
        }
        val url = ad.url ?: return
        // When the cache has no file for the URL, the remote URL plays instead.
        scope.launch {
            video.setVideoPath(RetrieveAssetFilePath(module.cacheStore as CacheController, url, activity).retrieve() ?: url)
        }
    }

    /**
     * Reports progress every 250 ms while playing, e.g. (30000, 4000) four seconds into a
     * 30-second video. A pause or the end of playback ends the loop, resumeAd starts a new one,
     * and cancelling scope ends it too.
     */
    private fun trackPlayback() {
        scope.launch {
            while (videoView?.isPlaying == true) {
                videoView?.let { playbackHub?.updateProgress(it.duration.toLong(), it.currentPosition.toLong()) }
                delay(250)
            }
        }
    }

    /**
     * Built once and reused; creating it adds it over the ad and pauses the ad, which
     * showPrimaryView undoes.
     */
    private fun showNavBarView(): ClosableNavBarWebView = navBarView
        ?: ClosableNavBarWebView.factory(activity, this, ControlledWebView(activity, null), HyprMXWebViewClient()).also {
            navBarView = it
            root.addView(it)
            pauseAd()
        }

    /**
     * Hides the new window or click-through and shows the ad again.
     */
    fun showPrimaryView(animate: Boolean) {
        // With no navigation bar open, only the optional fade runs; the ad is resumed only after
        // an open one is removed.
        navBarView?.let {
            root.removeView(it)
            it.destroy()
            resumeAd()
        }
        navBarView = null
        if (animate) {
            adContainer.alpha = 0f
            adContainer.animate().alpha(1f)
        }
    }

    /**
     * The one pause path for activity pauses, dialogs, the closeable browser and the navigation
     * bar.
     */
    private fun pauseAd() {
        webView?.onPause()
        videoView?.pause()
        playbackHub?.onPaused()
        pageTracker?.setForeground(false)
    }

    private fun resumeAd() {
        webView?.onResume()
        // A finished video is not restarted, so resuming after completion never replays it.
        if (videoView != null && !finished) {
            videoView?.start()
            playbackHub?.onResumed()
            trackPlayback()
        }
        pageTracker?.setForeground(true)
    }

    fun onResume() {
        resumeAd()
        customEvents?.onActivityResumed()
    }

    fun onPause() {
        pauseAd()
        customEvents?.onActivityPaused()
    }

    /**
     * Back goes to the closeable browser first, then to an open navigation bar; only with neither
     * does it close the ad, and only while the page allows closing.
     */
    fun onBackPressed() {
        if (browser.handleBackPressed()) return
        navBarView?.let {
            it.handleBackPressed(this)
            return
        }
        if (closable) onUserClose()
    }

    private fun onUserClose() {
        // A skip counts only before the ad has finished.
        if (!finished) playbackHub?.onSkipped()
        adProgress.launch { adProgress.updateAdClosedAction(AdClosedAction.USER_CLOSED) }
        close()
    }

    private fun close() {
        // The presentation hears the close once, along with whether the ad finished; finish runs
        // on every call.
        if (!closed) {
            closed = true
            playbackHub?.notifyClosed()
            presentation.presentationController.onPresentationClosed(finished)
        }
        activity.finish()
    }

    /**
     * The ad finished: the presentation hears it once.
     */
    private fun finishAd() {
        if (!finished) {
            finished = true
            presentation.presentationController.onPresentationFinished()
        }
    }

    fun onDestroy() {
        // close comes first, so a destroy that no close preceded still reports one; after an
        // earlier close it only calls finish again.
        close()
        PresentationEvents.removeAdClosedListener(closeOnAdClosed)
        networkMonitor.unregister(this)
        networkOverlay.hideOverlay()
        pageTracker?.report()
        // The duration update needs both token and viewing id and is skipped without either.
        val token = ad.token
        val viewingId = ad.viewingId
        if (token != null && viewingId != null) {
            module.eventController.sendDurationUpdate(token, viewingId, ((SystemClock.elapsedRealtime() - startTime) / 1000).toString())
        }
        customEvents?.onActivityDestroyed()
        webView?.destroy()
        navBarView?.destroy()
        videoView?.stopPlayback()
        trampoline?.let { startIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        // Cancelled last, which ends every coroutine launched in it, the playback loop included.
        scope.cancel()
    }

    /**
     * NEW_TASK is added to every intent; when no activity handles it, the failure is only logged.
     */
    private fun startIntent(intent: Intent) {
        try {
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            HyprMXLog.e("No activity found for ${intent.data}")
        }
    }

    private inner class AdWebViewClient : WebViewClient() {
        /**
         * Each page start reports the previous page's tracker, starts one for this URL and
         * restarts the ready timer. pageReadyTimeout is in seconds, so 10 gives 10000 ms; 0 or
         * less starts no timer.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            pageTracker?.report()
            pageTracker = trackerFactory.createTracker(url)
            pageReadyTimer?.cancelTimer()
            if (ad.pageReadyTimeout > 0) {
                pageReadyTimer = PageReadyTimer(scope, null, null, 6).also {
                    it.startTimer(ad.pageReadyTimeout * 1000L, this@HyprMXBaseViewController)
                }
            }
        }

        /**
         * Page finish and the script's pageReady both land in pageLoaded.
         */
        override fun onPageFinished(view: WebView, url: String) {
            pageLoaded()
        }

        /**
         * A link the user follows on the ad page is a click-through.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Only main-frame navigations the user started become click-throughs in the navigation
            // bar; returning false loads the rest in place.
            if (!request.hasGesture() || !request.isForMainFrame) return false
            showNavBarView().loadClickThroughUrl(request.url.toString())
            return true
        }
    }

    override fun onPageReadyTimeout() {
        pageTracker?.finish(PageLoadResult.LoadReason.TIMED_OUT)
    }

    private fun pageLoaded() {
        pageReadyTimer?.cancelTimer()
        pageTracker?.finish(PageLoadResult.LoadReason.LOADED)
    }

    /**
     * Bridge methods run on a WebView thread, not the main thread, so view work is posted with
     * runOnUiThread.
     */
    @JavascriptInterface
    override fun pageReady() {
        activity.runOnUiThread { pageLoaded() }
        adProgress.launch { adProgress.updateAdProgressState(AdProgressState.STARTED) }
    }

    @JavascriptInterface
    override fun abort(context: String) {
        HyprMXLog.e("Ad aborted: $context")
        adProgress.launch { adProgress.updateAdClosedAction(AdClosedAction.ERROR) }
        activity.runOnUiThread { close() }
    }

    /**
     * Records completion only; unlike payoutComplete, it sends no completion request.
     */
    @JavascriptInterface
    override fun adDidComplete() {
        adProgress.launch { adProgress.updateAdProgressState(AdProgressState.COMPLETED) }
        activity.runOnUiThread { finishAd() }
    }

    @JavascriptInterface
    override fun closeAd() {
        adProgress.launch { adProgress.updateAdClosedAction(AdClosedAction.AD_CLOSED) }
        activity.runOnUiThread { close() }
    }

    /**
     * The ad earned its reward: the completion request is sent and the ad counts as finished.
     */
    @JavascriptInterface
    override fun payoutComplete() {
        // Sent on the module's scope so it outlives this controller's scope, which onDestroy
        // cancels; missing ids go as empty strings.
        module.scope.launch {
            module.eventController.sendCompletionRequest(
                presentation.presentationController.getUserId(),
                ad.preloadInfo.rewardToken.orEmpty(),
                ad.token.orEmpty(),
                ad.viewingId.orEmpty(),
            )
        }
        activity.runOnUiThread { finishAd() }
    }

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        // Invalid dialog JSON is logged and no dialog shows.
        activity.runOnUiThread {
            try {
                dialogPresenter.showDialog(activity, PresentDialog.fromJson(presentDialogJsonString))
            } catch (e: JSONException) {
                HyprMXLog.e("Invalid dialog: ${e.message}")
            }
        }
    }

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        // Set on the bridge thread; back reads it directly, while the button updates on the main
        // thread.
        this.closable = closable
        activity.runOnUiThread { updateCloseButton() }
    }

    private fun updateCloseButton() {
        // closable true with customClose true hides the button; it shows only with closable true
        // and customClose false.
        closeButton.visibility = if (closable && !customClose) View.VISIBLE else View.GONE
    }

    /**
     * Kept for a reload of the ad's page once the network is back.
     */
    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        recoveryParams = params
    }

    /**
     * The trampoline is opened when the ad closes.
     */
    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        this.trampoline = trampoline
    }

    /**
     * Gives the page the OM SDK library that initialization fetched.
     */
    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        // The cast throws unless the delegator is that controller type; without a library no
        // script runs.
        val library = (presentation.presentationController.getPresentationDelegator() as HyprMXController)
            .openMeasurementController.omSdkJsLibrary ?: return
        activity.runOnUiThread { webView?.evaluateJavascript(library, null) }
    }

    @JavascriptInterface
    override fun endOMSession() {
        HyprMXLog.d("OM session ended")
    }

    /**
     * Loads the web traffic's page in the ad's web view, where the page timing tracks it.
     */
    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) {
        // The JSON must hold "url" or getString throws; loading it starts a new page tracker
        // through onPageStarted.
        val url = JSONObject(webTrafficJsonString).getString("url")
        activity.runOnUiThread { webView?.loadUrl(url) }
    }

    override fun onOpen(url: String) {
        activity.runOnUiThread { browser.showUrl(url) }
    }

    override fun onPlayVideo(url: String) {
        startIntent(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"))
    }

    override fun onCustomCloseChanged(showCustomClose: Boolean) {
        customClose = showCustomClose
        activity.runOnUiThread { updateCloseButton() }
    }

    /**
     * Saves the picture to MediaStore from API 29, to a file below it (which needs the storage permission).
     */
    override fun onStorePicture(url: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionChecker.instance.hasStoragePermission(activity)) {
            HyprMXLog.e("Storing a picture needs the WRITE_EXTERNAL_STORAGE permission.")
            return
        }
        val appContext = activity.applicationContext
        val saver = NetworkImageSaver(
            module.networkController,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStoreImageSaver(appContext) else FileImageSaver(appContext),
        )
        // Fetching and saving run on the module's scope and only log the result; the page hears
        // nothing back.
        module.scope.launch {
            when (val result = saver.fetchAndStore(url)) {
                is Result.Success -> HyprMXLog.d("Picture stored at ${result.value}")
                is Result.Failure -> HyprMXLog.e("Storing the picture failed: ${result.message}")
            }
        }
    }

    override fun onCreateCalendarEvent(eventPayload: String) {
        // Only description, as the title, and location are passed; missing keys give empty
        // strings, and an unparsable payload throws.
        val event = JSONObject(eventPayload)
        startIntent(
            Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, event.optString("description"))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.optString("location")),
        )
    }

    override fun onOrientationChanged(shouldAllowOrientationChange: Boolean, forcedOrientation: String) {
        // A forced orientation wins. Otherwise allowing change gives ANY and refusing it keeps the
        // current one, so "none" with change refused on a landscape screen gives LANDSCAPE.
        val orientation = when {
            forcedOrientation == "portrait" -> Orientation.PORTRAIT
            forcedOrientation == "landscape" -> Orientation.LANDSCAPE
            shouldAllowOrientationChange -> Orientation.ANY
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> Orientation.LANDSCAPE
            else -> Orientation.PORTRAIT
        }
        activity.runOnUiThread {
            // Table entries other than 1 and 2 give full sensor.
            activity.requestedOrientation = when (OrientationMapping.ORIENTATION_CASES[orientation.ordinal]) {
                1 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                2 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }
    }

    /**
     * An MRAID close counts as the ad closing itself.
     */
    override fun onClose() {
        closeAd()
    }

    /**
     * On loss the overlay shows and its OK closes the ad; when the network is back first, the page
     * reloads with the recovery parameters the ad gave.
     */
    override fun onNetworkStateChanged(isConnected: Boolean) {
        activity.runOnUiThread {
            // Checking the overlay ignores repeats: a second loss adds no overlay, and a connect
            // with none showing reloads nothing, as does a return without recovery parameters.
            if (!isConnected && !networkOverlay.isOverlayVisible) {
                networkOverlay.showOverlay(activity) { close() }
            } else if (isConnected && networkOverlay.isOverlayVisible) {
                networkOverlay.hideOverlay()
                recoveryParams?.let { loadPage(it) }
            }
        }
    }

    /**
     * Dialogs and the closeable browser pause and resume the ad through the same path as the
     * activity.
     */
    override fun onDialogShown() = pauseAd()

    override fun onDialogDismissed() = resumeAd()

    /**
     * A video ad has no web view, so its script calls do nothing.
     */
    override fun execute(js: String) {
        webView?.evaluateJavascript(js, null)
    }

    override fun onWebViewShown() = pauseAd()

    override fun onWebViewHidden() = resumeAd()
}
