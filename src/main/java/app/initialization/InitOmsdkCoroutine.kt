package app.initialization

import app.control.HyprMXController
import kotlinx.coroutines.CoroutineScope

/** Passes the OM SDK values on to the initialization delegator. */
fun initOmsdkCoroutine(
    container: InitializationController,
    data: String,
    data2: String,
    data3: String
): suspend CoroutineScope.() -> Unit = {
    (container.initializationDelegator as HyprMXController).initOmsdk(data, data2, data3)
}
