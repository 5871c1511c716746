package app.initialization

import kotlinx.coroutines.CoroutineScope

/** Reports a failed JavaScript upgrade to the JavaScript initialization controller. */
fun upgradeFailedCoroutine(container: InitializationController, data: String): suspend CoroutineScope.() -> Unit = {
    container.jsEngine.evaluate("HYPRInitializationController.javascriptUpgradeFailed('${data}');")
}
