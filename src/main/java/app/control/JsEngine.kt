/*
 * Suspending script evaluation plus registration of bridge objects by name.
 */
package app.control

/**
 * Runs the SDK's core script and the scripts that drive it.
 */
interface JsEngine {
    suspend fun evaluate(script: String)

    fun addJavascriptInterface(obj: Any, name: String)
}
