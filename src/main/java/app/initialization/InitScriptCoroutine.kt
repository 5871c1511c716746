package app.initialization

import com.hyprmx.android.sdk.model.ParameterCollectorIf
import kotlinx.coroutines.CoroutineScope

/** Runs the script that creates and initializes the JavaScript initialization controller. */
fun initScriptCoroutine(
    controller: InitializationController,
    host: String,
    parameterCollector: ParameterCollectorIf
): suspend CoroutineScope.() -> Unit = {
    val js = """
          const HYPRInitializationController = new InitializationController("$host");
          HYPRInitializationController.initialize(${parameterCollector.getParameters()});
          """
    controller.jsEngine.evaluate(js)
}
