/*
 * Posts one client error to the controller's error endpoint, unless the controller's configured
 * error level filters it out.
 */
package analytics

import app.cache.image.ErrorType

import com.hyprmx.android.sdk.network.postRequest

internal class SendClientErrorCoroutine(
    private val controller: ClientErrorController,
    private val hyprMXErrorType: ErrorType,
    private val errorMessage: String,
    private val errorLevel: Int
) {

    /**
     * Posts the base parameters with the error's type name and message to the error endpoint.
     * Levels above the configured error level are not reported.
     */
    suspend fun run() {
        // Lower levels pass. With the configured level at 2, an error at level 3 is dropped and
        // one at 2 or 1 is sent; Ad's parser reports its failures at level 3.
        if (errorLevel > controller.errorLevel) {
            return
        }
        val report = controller.queryParams.getParameters().apply {
            put("error_type", hyprMXErrorType.name)
            put("error_message", errorMessage)
        }
        controller.networkController.postRequest(controller.endpoint, report.toString())
    }
}
