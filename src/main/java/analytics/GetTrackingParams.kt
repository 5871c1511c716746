/*
 * Builds a JavaScript call whose arguments are the distributor id, the quoted call id and the base
 * parameters as JSON, then evaluates it in the engine.
 */
package analytics

import app.ui.web.JsCallHelper

import kotlinx.coroutines.CoroutineScope

internal class GetTrackingParams(
    private val scope: CoroutineScope,
    private val parameterController: ParameterController,
    private val functionName: String,
    private val distributorId: String,
    private val callId: String,
) {
    suspend fun run() {
        val functionCall = buildString {
            append("$functionName(")
            // Appended without quotes, so it becomes a bare JavaScript token. For example,
            // distributorId 123 and callId "c" yield f(123, 'c', {...}).
            append(distributorId)
            append(", '$callId', ")
            append(parameterController.baseParameters.getParameters())
            append(")")
        }
        JsCallHelper.evaluate(parameterController.jsEngine, functionCall)
    }
}
