/*
 * Posts the given JSON object to the event controller's current sharing URL.
 */
package analytics

import com.hyprmx.android.sdk.network.postRequest

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

internal class SendSharingTracking(
    private val scope: CoroutineScope,
    private val eventController: DefaultEventController,
    private val json: JSONObject
) {

    suspend fun run() {
        // The NetworkResponse is ignored, so success and failure look the same to the caller.
        eventController.networkController.postRequest(eventController.sharingUrl, json.toString())
    }
}
