/*
 * Builds the module and controller from the application context, then launches initialization on
 * the module's MainScope, so the initialization and the state update run on the main thread.
 * PlacementsLoaded is the only result that leads to Running; any other result leaves the SDK
 * stopped.
 */
package app.control

import android.content.Context
import app.consent.consentStatusChanged
import app.initialization.ControllerState
import app.initialization.InitializationResult
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.placement.Placement
import kotlinx.coroutines.launch

/**
 * The host app's start: creates the SDK's services and controllers and runs initialization, which
 * leaves [state] Running with the placements or Stopped. Create it on the main thread.
 */
class AdSdk(context: Context, distributorId: String, userId: String, listener: InitializationListener?) {

    fun interface InitializationListener {
        fun onInitialized(state: ControllerState, result: InitializationResult)
    }

    var state: ControllerState = ControllerState.Starting.INSTANCE
        private set

    /**
     * The application context keeps the long-lived services from holding on to an Activity passed
     * in.
     */
    val controller = HyprMXController(ApplicationModule(context.applicationContext, distributorId, userId))

    init {
        controller.services.scope.launch {
            val result = InitCacheSuspendLambda(controller).invokeSuspend()
            state = if (result is InitializationResult.PlacementsLoaded) {
                ControllerState.Running(controller)
            } else {
                ControllerState.Stopped.INSTANCE
            }
            // state is assigned first, so a listener that reads it sees the same value it was
            // given.
            listener?.onInitialized(state, result)
        }
    }

    fun getPlacement(placementName: String): Placement = controller.getPlacement(placementName)

    /** Passed to the script once the start has defined its consent controller, in the order given. */
    fun setConsentStatus(consentStatus: ConsentStatus) {
        // Each call waits in its own coroutine, so a status set before initialization is delivered
        // once consentInitialized completes.
        controller.services.scope.launch {
            controller.consentInitialized.await()
            controller.consentController.consentStatusChanged(consentStatus)
        }
    }
}
