package app.initialization

import kotlinx.coroutines.CoroutineScope

/** Reports a failed JavaScript upgrade to the JavaScript initialization controller. */
fun upgradeFailedCoroutine(controller: InitializationController, error: String): suspend CoroutineScope.() -> Unit = {
    controller.jsEngine.evaluate("HYPRInitializationController.javascriptUpgradeFailed('${error}');")
}
