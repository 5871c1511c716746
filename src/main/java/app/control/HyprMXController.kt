/*
 * Wires the controllers that sit on the module's shared services and runs the start sequence.
 * initialize evaluates the core script and sets up consent, preloading and presentation, then asks
 * initializationController for a result. A JavascriptUpdated result makes updateController fetch
 * new script; through the lambda below, that starts a fresh context and runs the sequence again
 * until placements load or another result ends it. The class also serves as the delegate that
 * placements and presentations call back into.
 */
package app.control

import app.consent.ConsentController
import app.consent.initializeConsent
import app.initialization.InitData
import app.initialization.InitializationController
import app.initialization.InitializationResult
import app.initialization.UpdateController
import app.measurement.DefaultOpenMeasurementController
import app.measurement.fetchOmSdkJsLibrary
import app.placement.PlacementControllerImpl
import app.placement.PlacementImpl
import app.preload.InitializeJob
import app.presentation.controller.PresentationController
import app.presentation.controller.PresentationDelegate
import app.presentation.controller.initialize
import com.hyprmx.android.sdk.placement.Placement
import kotlinx.coroutines.CompletableDeferred

/**
 * Runs initialization on the services of [services] and hands the script's answers on to the
 * controllers it creates.
 */
class HyprMXController(val services: ApplicationModule) : InitData, PresentationDelegate, PlacementImpl.PlacementDelegator {
    val initializationController = InitializationController(
        services.jsEngine, services.platformData, services.clientErrorController, services.context, services.scope, services.threadAssert
    )
    /**
     * A fresh context comes first because the start scripts declare constants, and declaring the
     * same const twice in one JavaScript context throws; the new context also drops the old
     * script's state.
     */
    val updateController = UpdateController(services.storageHelper, services.networkController, initializationController) {
        services.jsEngine.newContext()
        runStartScripts()
    }
    internal val placementController = PlacementControllerImpl(services.jsEngine, services.platformData)
    val presentationController = PresentationController(
        services, services.userId, services.clientErrorController, services.context, services.jsEngine, this,
        services.platformData, services.powerSaveModeListener, services.threadAssert, services.scope
    )
    val consentController = ConsentController(services.jsEngine)

    /** Completed once the start has defined HYPRConsentController; consent changes wait for it. */
    internal val consentInitialized = CompletableDeferred<Unit>()
    val openMeasurementController = DefaultOpenMeasurementController(services.networkController)

    /**
     * Loads the core script into the engine and runs initialization until the script answers with
     * placements or stops.
     */
    suspend fun initialize(distributorId: String, userId: String): InitializationResult {
        services.storageHelper.deleteSharedJsOnVersion()
        return onInitializationResult(runStartScripts())
    }

    /** The start's scripts, each declaring its constant once in the engine's current context. */
    private suspend fun runStartScripts(): InitializationResult {
        services.jsEngine.evaluate(services.storageHelper.getCoreJsContent())
        consentController.initializeConsent()
        // Completes only after initializeConsent returns, so setConsentStatus never reaches the
        // consent controller first; on a rerun after an update the deferred is already complete
        // and this call changes nothing.
        consentInitialized.complete(Unit)
        InitializeJob(services.preloadController).run()
        presentationController.initialize()
        return initializationController.initialize(this, services.platformData)
    }

    /**
     * Recurses while the script keeps updating: a JavascriptUpdated result goes to
     * updateJavascript, and that call's result is examined again. So JavascriptUpdated followed by
     * PlacementsLoaded ends with the placements stored and returned. Any other result is returned
     * as it is.
     */
    private suspend fun onInitializationResult(result: InitializationResult): InitializationResult = when (result) {
        is InitializationResult.PlacementsLoaded -> result.also {
            // also keeps the PlacementsLoaded itself as the return value once the placements are
            // stored.
            placementController.updatePlacements(result.placementJSON, this)
        }
        is InitializationResult.JavascriptUpdated -> onInitializationResult(
            updateController.updateJavascript(result.coreJSURL, this, services.platformData, JS_UPDATE_TIMEOUT_MILLIS)
        )
        else -> result
    }

    suspend fun saveInitializationData(distributorId: String, userId: String) =
        SaveInitDataSuspendLambda(this, distributorId, userId).invokeSuspend()

    suspend fun clearCache() = ClearCacheSuspendLambda(this).invokeSuspend()

    fun setCompletionEndpoint(completionEndpoint: String) = services.eventController.setCompletionEndpoint(completionEndpoint)

    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) =
        services.eventController.setDurationUpdateEndpoint(durationUpdateEndpoint)

    fun setSharingEndpoint(sharingEndpoint: String) = services.eventController.setSharingEndpoint(sharingEndpoint)

    suspend fun initOmsdk(omSdkUrl: String, omPartnerName: String, omApiVersion: String) =
        openMeasurementController.fetchOmSdkJsLibrary(omSdkUrl)

    override fun getPlacement(placementName: String): Placement = placementController.getPlacement(placementName)

    override fun loadAd(placementName: String) = placementController.loadAd(placementName)

    override fun showAd(placement: PlacementImpl) = presentationController.present(placement)

    companion object {
        // 30 seconds, passed to each updateJavascript call, so a chain of updates gets that limit
        // per step.
        const val JS_UPDATE_TIMEOUT_MILLIS = 30_000L
    }
}
