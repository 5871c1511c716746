/*
 * Calls the named JavaScript function with the call id in single quotes and the base parameters as
 * a JSON literal. For example, functionName "f" and callId "3" produce f('3', {...}).
 */
package analytics

import app.ui.web.JsCallHelper

import kotlinx.coroutines.CoroutineScope

internal class GetCatalogFrameParams(
    private val scope: CoroutineScope,
    private val parameterController: ParameterController,
    private val functionName: String,
    private val callId: String,
) {
    suspend fun run() {
        val functionCall = buildString {
            append("$functionName('$callId', ")
            append(parameterController.baseParameters.getParameters())
            append(")")
        }
        JsCallHelper.evaluate(parameterController.jsEngine, functionCall)
    }
}
