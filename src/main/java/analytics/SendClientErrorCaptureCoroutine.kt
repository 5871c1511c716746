/*
 * Posts an error message captured by the script, numbered by its sequence, to the client error
 * endpoint of the given controller.
 */
package analytics

import com.hyprmx.android.sdk.network.postRequest

internal class SendClientErrorCaptureCoroutine(
    private val controller: ClientErrorController,
    private val errorMessage: String,
    private val sequence: Int
) {

    /**
     * Posts an error capture from the script, with the base parameters, to the error endpoint.
     */
    suspend fun run() {
        // The report is the controller's base parameters with error_message and sequence added,
        // sent as one JSON body.
        val report = controller.queryParams.getParameters().apply {
            put("error_message", errorMessage)
            put("sequence", sequence)
        }
        controller.networkController.postRequest(controller.endpoint, report.toString())
    }
}
