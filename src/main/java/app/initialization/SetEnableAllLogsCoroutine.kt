package app.initialization

import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope

/** Turns all logging on or off. */
fun setEnableAllLogsCoroutine(controller: InitializationController, enableAllLogs: Boolean): suspend CoroutineScope.() -> Unit = {
    HyprMXLog.setAllLoggingEnabled(controller.context, enableAllLogs)
}
