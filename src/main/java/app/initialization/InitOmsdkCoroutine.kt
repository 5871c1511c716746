package app.initialization

import app.control.HyprMXController
import kotlinx.coroutines.CoroutineScope

/** Passes the OM SDK values on to the initialization delegator. */
fun initOmsdkCoroutine(
    controller: InitializationController,
    omSdkUrl: String,
    omPartnerName: String,
    omApiVersion: String
): suspend CoroutineScope.() -> Unit = {
    (controller.initializationDelegator as HyprMXController).initOmsdk(omSdkUrl, omPartnerName, omApiVersion)
}
