package app.initialization

import app.control.HyprMXController
import kotlinx.coroutines.CoroutineScope

/** Passes the sharing endpoint on to the initialization delegator. */
fun setSharingEndpointCoroutine(container: InitializationController, data: String): suspend CoroutineScope.() -> Unit = {
    (container.initializationDelegator as HyprMXController).setSharingEndpoint(data)
}
