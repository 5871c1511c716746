/*
 * Fires tracking pixels: the string is a JSON array of URLs, and each one is requested once with
 * GET through the event controller's network controller.
 */
package analytics

import com.hyprmx.android.sdk.utility.HyprMXLog

import org.json.JSONArray
import org.json.JSONException

internal class SendPixelTrackingCoroutine(
    private val eventController: DefaultEventController,
    private val imageTagsToFire: String
) {

    /**
     * Fires each pixel URL of the JSON array with a GET request; the responses are ignored.
     */
    suspend fun run() {
        // A string that is not a JSON array fires nothing and is only logged. A JSONException at
        // one element stops the loop after the earlier pixels were requested.
        try {
            val urls = JSONArray(imageTagsToFire)
            for (i in 0 until urls.length()) {
                eventController.networkController.getRequest(urls.getString(i))
            }
        } catch (e: JSONException) {
            HyprMXLog.e("Error firing image tags: ${e.message}")
        }
    }
}
