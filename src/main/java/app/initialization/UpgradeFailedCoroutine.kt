package app.initialization

import app.ui.web.evaluateScript
import kotlinx.coroutines.CoroutineScope

/** Reports a failed JavaScript upgrade to the JavaScript initialization controller. */
fun upgradeFailedCoroutine(container: InitializationController, data: String): suspend CoroutineScope.() -> Unit = {
    evaluateScript(container.jsEngine, "HYPRInitializationController.javascriptUpgradeFailed('${data}');")
}
