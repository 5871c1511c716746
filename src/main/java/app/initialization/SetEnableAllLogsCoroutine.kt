package app.initialization

import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope

/** Turns all logging on or off. */
fun setEnableAllLogsCoroutine(container: InitializationController, data: Boolean): suspend CoroutineScope.() -> Unit = {
    HyprMXLog.setAllLoggingEnabled(container.context, data)
}
