/*
 * Posts a viewing's duration report to a URL built from the controller's duration update URL and
 * the viewing id.
 */
package analytics

import com.hyprmx.android.sdk.network.postRequest

import org.json.JSONObject

internal class SendDurationUpdateCoroutine(
    private val eventController: DefaultEventController,
    private val viewingId: String,
    private val request: JSONObject
) {

    /**
     * Posts the duration to the viewing's own path under the duration update endpoint; the
     * response is ignored.
     */
    suspend fun run() {
        // A base ending in /durations and the viewing id v1 give …/durations/v1.
        val url = "${eventController.durationUpdateUrl}/$viewingId"

        eventController.networkController.postRequest(url, request.toString())
    }
}
