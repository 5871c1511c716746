package app.initialization

import app.control.HyprMXController
import kotlinx.coroutines.CoroutineScope

/** Passes the duration update endpoint on to the initialization delegator. */
fun setDurationUpdateEndpointCoroutine(controller: InitializationController, durationUpdateEndpoint: String): suspend CoroutineScope.() -> Unit = {
    (controller.initializationDelegator as HyprMXController).setDurationUpdateEndpoint(durationUpdateEndpoint)
}
