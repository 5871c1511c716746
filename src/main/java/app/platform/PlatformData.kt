/*
 * Builds the base request parameters: the ids given at construction, app and OS details, screen
 * size in dp and connection type. It then adds the advertising id and tracking limit when reading
 * them succeeds. Each call builds a fresh JSONObject.
 */
package app.platform

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.cache.image.GaidResult
import app.cache.image.GaidRetrievalCoroutine
import app.ui.web.JsCallHelper
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * What the SDK knows of the device, the app and itself; these are the base parameters of its
 * requests.
 */
class PlatformData(
    private val context: Context,
    private val distributorId: String,
    private val userId: String
) : ParameterCollectorIf {
    /**
     * The value the script answered initialization with.
     */
    @JvmField
    var initializationValue = 0

    override suspend fun getParameters(): JSONObject {
        val displayMetrics = context.resources.displayMetrics
        val params = JSONObject().apply {
            put("distributor_id", distributorId)
            put("uid", userId)
            put("app_bundle", context.packageName)
            put("sdk_version", 235)
            put("os_version", Build.VERSION.RELEASE)
            put("device_model", Build.MODEL)
            // Pixels become dp by dividing by density and rounding, so 1080 px at density 2.625
            // gives 411.
            put("screen_width", JsCallHelper.pixelsToDp(displayMetrics.widthPixels, context))
            put("screen_height", JsCallHelper.pixelsToDp(displayMetrics.heightPixels, context))
            put("connection", connectionType())
        }
        // The advertising id is read off the main thread.
        val gaidResult = withContext(Dispatchers.IO) { GaidRetrievalCoroutine(context)() }
        // Any other result leaves both keys out, so the request goes without them rather than
        // failing.
        if (gaidResult is GaidResult.Success) {
            params.put("gaid", gaidResult.gaid)
            params.put("limit_ad_tracking", gaidResult.limitAdTracking)
        }
        return params
    }

    private fun connectionType(): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Yields "none" when there is no connected active network. Otherwise it yields the
        // lowercased type name, so "WIFI" becomes "wifi", or "unknown" when the name is null.
        return if (networkInfo != null && networkInfo.isConnected) networkInfo.typeName?.lowercase() ?: "unknown" else "none"
    }
}
