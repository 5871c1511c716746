package app.initialization

import app.control.HyprMXController
import kotlinx.coroutines.CoroutineScope

/** Passes the duration update endpoint on to the initialization delegator. */
fun setDurationUpdateEndpointCoroutine(container: InitializationController, data: String): suspend CoroutineScope.() -> Unit = {
    (container.initializationDelegator as HyprMXController).setDurationUpdateEndpoint(data)
}
