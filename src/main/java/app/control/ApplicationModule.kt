/*
 * Builds the SDK's shared services as property initializers, which Kotlin runs top to bottom, so
 * each service can take the ones declared above it. The JS engine, MainScope, ThreadAssert,
 * network controller, platform data and client error controller are single instances handed to
 * most of the later objects. As a result, all of those objects share one script context and one
 * coroutine scope.
 */
package app.control

import analytics.ClientErrorController
import analytics.DefaultEventController
import analytics.EventController
import analytics.ParameterController
import android.app.Activity
import android.content.Context
import app.ad.Ad
import app.cache.image.ImageCache
import app.parameters.ParameterGroup
import app.parameters.QueryParameters
import app.platform.PlatformData
import app.preload.CacheController
import app.preload.CacheStore
import app.preload.MraidPreloadManager
import app.preload.PreloadController
import app.presentation.controller.PresentationController
import app.presentation.result.PresentationResult
import app.storage.LocalStorageBridge
import app.storage.SharedDataController
import app.ui.web.Presentation
import app.vast.PreloadedVastCache
import app.webview.listener.DefaultPowerSaveModeListener
import app.webview.listener.PowerSaveModeListener
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.network.NetworkController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Holds the SDK's services for one distributor and user, created in the order their bridges need.
 * Create it on the main thread.
 */
class ApplicationModule(val context: Context, val distributorId: String, val userId: String) {
    /**
     * MainScope runs on Dispatchers.Main with a SupervisorJob: every controller given this scope
     * runs its coroutines on the main thread, one failing child does not cancel the others, and
     * cancelling the scope stops them all.
     */
    val scope = MainScope()
    val threadAssert = ThreadAssert()
    val jsEngine = JavascriptEngineWebView(context)
    val storageHelper = StorageHelper(context)
    val networkController = NetworkController()
    val platformData = PlatformData(context, distributorId, userId)
    val powerSaveModeListener: PowerSaveModeListener = DefaultPowerSaveModeListener().apply { attachWebView(jsEngine.webview) }
    val clientErrorController = ClientErrorController(null, 0, platformData, jsEngine, networkController, threadAssert, scope, 3)
    val preloadedVastCache = PreloadedVastCache()

    /**
     * Created before the event controller: both register "HYPRRequestParamListener" and the engine
     * keeps the first.
     */
    internal val parameterController = ParameterController(
        jsEngine, platformData, QueryParameters(platformData, ParameterGroup("vast")),
        QueryParameters(platformData, ParameterGroup("preloadedMraid")), preloadedVastCache, powerSaveModeListener, scope
    )
    val eventController: EventController =
        DefaultEventController(jsEngine, distributorId, userId, platformData, clientErrorController, networkController, threadAssert)
    val sharedDataController = SharedDataController(context, jsEngine, scope, threadAssert)
    val localStorageBridge = LocalStorageBridge(context, jsEngine)
    /**
     * Typed as CacheStore, so only that interface's members are visible through the module.
     */
    val cacheStore: CacheStore = CacheController(context, clientErrorController, networkController, threadAssert)
    val imageCache = ImageCache(context, networkController, null, 0, 12)
    val mraidPreloadManager =
        MraidPreloadManager(context, null, platformData, clientErrorController, powerSaveModeListener, threadAssert, 2)
    /**
     * Declared after the cache store, MRAID preload manager and image cache because it takes all
     * three; above them it would receive null, since unassigned properties read as null during
     * construction.
     */
    val preloadController = PreloadController(
        jsEngine, clientErrorController, cacheStore, mraidPreloadManager, imageCache, context, null, 0, 0, scope, userId, distributorId, 0x1c0
    )
    /**
     * A constructor reference: each call builds a new HyprMXBaseViewController from the activity
     * and presentation.
     */
    val presenterFactory: (Activity, Presentation) -> HyprMXBaseViewController = ::HyprMXBaseViewController

    /**
     * Only forwards its arguments to Presentation; the module passed in is the one used, not this
     * instance.
     */
    fun createPresentation(
        applicationModule: ApplicationModule,
        ad: Ad,
        presentationController: PresentationController,
        omCustomData: String?,
        placementId: Long,
        params: String,
        resultChannel: ReceiveChannel<PresentationResult>,
        delegateAllocator: (Activity, Presentation) -> HyprMXBaseViewController
    ) = Presentation(applicationModule, ad, presentationController, omCustomData, placementId, params, resultChannel, delegateAllocator)
}
