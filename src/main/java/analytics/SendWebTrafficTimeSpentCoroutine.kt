/*
 * Sends one web traffic tracking report by posting the given JSON object as the body to the given
 * URL.
 */
package analytics

import com.hyprmx.android.sdk.network.postRequest

import org.json.JSONObject

internal class SendWebTrafficTimeSpentCoroutine(
    private val eventController: DefaultEventController,
    private val url: String,
    private val data: JSONObject
) {

    /**
     * Posts the tracking data, such as a page's timings, to the tracking URL; the response is
     * ignored.
     */
    suspend fun run() {
        eventController.networkController.postRequest(url, data.toString())
    }
}
