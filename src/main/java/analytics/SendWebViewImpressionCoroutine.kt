/*
 * Reports a WebView impression by posting the viewing id to the given URL.
 */
package analytics

import com.hyprmx.android.sdk.network.postRequest

import org.json.JSONObject

internal class SendWebViewImpressionCoroutine(
    private val eventController: DefaultEventController,
    private val url: String,
    private val viewingId: String
) {

    /**
     * Posts the viewing id to the impression URL; the response is ignored.
     */
    suspend fun run() {
        // The body holds only the viewing id, for example {"viewing_id":"v1"}.
        val json = JSONObject().put("viewing_id", viewingId)

        eventController.networkController.postRequest(url, json.toString())
    }
}
