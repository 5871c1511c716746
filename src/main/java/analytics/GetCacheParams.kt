/*
 * Builds a JSON object by merging the parameters stored under parameterKey with the base
 * parameters, then calls the named JavaScript function with the call id and that object. With
 * functionName "cb", callId "7" and payload {"a":1}, the engine evaluates cb('7', {"a":1}).
 */
package analytics

import app.ui.web.JsCallHelper

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

internal class GetCacheParams(
    private val scope: CoroutineScope,
    private val parameterController: ParameterController,
    private val parameterKey: String,
    private val functionName: String,
    private val callId: String,
) {
    suspend fun run() {
        val payload = JSONObject().apply {
            JsCallHelper.merge(this, parameterController.fetchParameters(parameterKey))
            JsCallHelper.merge(this, parameterController.baseParameters.getParameters())
        }
        println(parameterController.fetchParameters(parameterKey).toString())
        println(parameterController.baseParameters.getParameters().toString())
        val functionCall = "$functionName('$callId', $payload)"

        JsCallHelper.evaluate(parameterController.jsEngine, functionCall)
    }
}
