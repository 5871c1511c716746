package app.initialization

import app.control.HyprMXController
import kotlinx.coroutines.CoroutineScope

/** Passes the sharing endpoint on to the initialization delegator. */
fun setSharingEndpointCoroutine(controller: InitializationController, sharingEndpoint: String): suspend CoroutineScope.() -> Unit = {
    (controller.initializationDelegator as HyprMXController).setSharingEndpoint(sharingEndpoint)
}
