package app.initialization

import app.control.HyprMXController
import kotlinx.coroutines.CoroutineScope

/** Passes the completion endpoint on to the initialization delegator. */
fun setCompletionEndpointCoroutine(controller: InitializationController, completionEndpoint: String): suspend CoroutineScope.() -> Unit = {
    (controller.initializationDelegator as HyprMXController).setCompletionEndpoint(completionEndpoint)
}
