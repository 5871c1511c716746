package app.initialization

import app.control.HyprMXController
import kotlinx.coroutines.CoroutineScope

/** Passes the completion endpoint on to the initialization delegator. */
fun setCompletionEndpointCoroutine(container: InitializationController, data: String): suspend CoroutineScope.() -> Unit = {
    (container.initializationDelegator as HyprMXController).setCompletionEndpoint(data)
}
