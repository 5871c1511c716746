package app.initialization

import com.hyprmx.android.sdk.model.ParameterCollectorIf
import kotlinx.coroutines.CoroutineScope

/** Runs the script that creates and initializes the JavaScript initialization controller. */
fun initScriptCoroutine(
    container: InitializationController,
    data: String,
    data2: ParameterCollectorIf
): suspend CoroutineScope.() -> Unit = {
    val js = """
          const HYPRInitializationController = new InitializationController("$data");
          HYPRInitializationController.initialize(${data2.getParameters()});
          """
    container.jsEngine.evaluate(js)
}
