/*
 * Posts offer completions and analytics events to HTTP endpoints and registers itself with the
 * JavaScript engine as "HYPRRequestParamListener". Endpoint URLs start from
 * HyprMXProperties.baseUrl and can be replaced only by strings that URLUtil.isValidUrl accepts;
 * anything else is reported as a client error. Completion is a suspend call that returns a
 * ClientResult. The other senders launch a helper coroutine in this scope and return at once,
 * passing the controller so the helper can reach its network controller and URLs.
 */
package analytics

import android.webkit.URLUtil

import app.cache.image.ErrorType
import app.control.JavascriptEngineWebView
import app.control.JsEngine

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.network.postRequest
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import java.net.HttpURLConnection

import kotlin.coroutines.CoroutineContext

/**
 * Default implementation of the EventController.
 */
internal class DefaultEventController(
    private val jsEngine: JsEngine,
    private val distributorId: String,
    private val userId: String,
    private val baseParameters: ParameterCollectorIf,
    private val clientErrorController: ClientErrorControllerIf,
    internal val networkController: NetworkController,
    private val threadAssert: ThreadAssert
) : EventController, CoroutineScope {
    /**
     * A supervisor job keeps one failed event coroutine from cancelling the others or the scope.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Launched helpers start on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Requires jsEngine to be a JavascriptEngineWebView; any other JsEngine makes construction
     * throw ClassCastException.
     */
    init {
        (jsEngine as JavascriptEngineWebView).addJavascriptInterface(this, "HYPRRequestParamListener")
    }

    // Default Endpoints
    private var completionUrl = "${HyprMXProperties.baseUrl}/offer_completion/complete"
    /**
     * Internal so helpers such as SendSharingTracking can read the current URL.
     */
    internal var sharingUrl = "${HyprMXProperties.baseUrl}/sharings"
    internal var durationUpdateUrl = "${HyprMXProperties.baseUrl}/viewings"

    /**
     * A rejected endpoint keeps the previous completion URL and only reports the bad value.
     */
    override fun setCompletionEndpoint(completionEndpoint: String) {
        when (URLUtil.isValidUrl(completionEndpoint)) {
            true -> completionUrl = completionEndpoint
            false -> reportInvalidEndpoint(completionEndpoint)
        }
    }

    override fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        when (URLUtil.isValidUrl(durationUpdateEndpoint)) {
            true -> durationUpdateUrl = durationUpdateEndpoint
            false -> reportInvalidEndpoint(durationUpdateEndpoint)
        }
    }

    override fun setSharingEndpoint(sharingEndpoint: String) {
        when (URLUtil.isValidUrl(sharingEndpoint)) {
            true -> sharingUrl = sharingEndpoint
            false -> reportInvalidEndpoint(sharingEndpoint)
        }
    }

    /**
     * The message carries the rejected string so the report shows what was refused.
     */
    private fun reportInvalidEndpoint(endpoint: String) {
        clientErrorController.sendClientError(
            ErrorType.HYPRErrorInvalidEndpoint,
            "Invalid Endpoint: $endpoint",
            4
        )
    }

    /**
     * Returns EmptyResult only for a Success whose code counts as successful. Every other path
     * ends in ErrorResult with the last recorded code and message.
     */
    override suspend fun sendCompletionRequest(
        uid: String,
        rewardToken: String,
        token: String,
        viewingId: String
    ): ClientResult {
        // Stays 0 when an exception is thrown or when a Success carries an unsuccessful code. For
        // example, a Success with code 500 falls through to the final return as ErrorResult(0,
        // "Error sending completion request").
        var responseCode = 0
        var response = "Error sending completion request"

        try {
            val payload = baseParameters.getParameters().apply {
                put("uid", uid)
                put("reward_token", rewardToken)
                put("token", token)
                put("viewing_id", viewingId)
            }.toString()
            when (val result = networkController.postRequest(completionUrl, payload)) {
                is NetworkResponse.Success -> {
                    if (result.isResponseCodeSuccessful()) {
                        // A 202 still counts as completed, but it is also reported as a client
                        // error.
                        if (result.code == HttpURLConnection.HTTP_ACCEPTED) {
                            clientErrorController.sendClientError(
                                ErrorType.HYPRErrorTypePostOfferQuestionsNotSupported,
                                "202 response from offer completion request.",
                                5
                            )
                        }
                        return ClientResult.EmptyResult.INSTANCE
                    }
                }

                is NetworkResponse.Failure -> {
                    responseCode = result.code
                    response =
                        "Failed to make http request. response: " + result.errorMessage
                }
            }
        } catch (e: Exception) {
            // Catches failures from building the JSON payload as well as from the request itself.
            response = "Error sending completion request: " + e.message
        }
        HyprMXLog.d(response)
        return ClientResult.ErrorResult(responseCode, response)
    }

    override fun sendDurationUpdate(
        token: String,
        viewingId: String,
        duration: String
    ) {
        // Must be called on the main thread; the launch below also runs there.
        threadAssert.runningOnMainThread()

        try {
            val request = JSONObject().apply {
                put("duration", duration)
                put("distributorid", distributorId)
                put("uid", userId)
                put("token", token)
            }
            // viewingId goes to the coroutine separately and is not put in the JSON body.
            launch { SendDurationUpdateCoroutine(this@DefaultEventController, viewingId, request).run() }
        } catch (jsonException: JSONException) {
            // Treated as unreachable because every key and value put above is a non-null String.
            threadAssert.shouldNeverBeCalled(jsonException.message)
        } catch (iae: IllegalArgumentException) {
            HyprMXLog.e("Error sending duration updates: ${iae.message}")
        }
    }

    /**
     * Fire-and-forget; any failure stays inside the launched coroutine.
     */
    override fun sendViewingEvent(url: String, viewingId: String) {
        launch { SendWebViewImpressionCoroutine(this@DefaultEventController, url, viewingId).run() }
    }

    /**
     * The caller's data object is handed to the coroutine as is, without a copy made here.
     */
    override fun sendTrackingEvent(url: String, data: JSONObject) {
        launch {
            SendWebTrafficTimeSpentCoroutine(
                this@DefaultEventController,
                url,
                data
            ).run()
        }
    }

    /**
     * imageTagsToFire is passed through as a single unparsed string.
     */
    override fun sendImageTags(imageTagsToFire: String) {
        launch { SendPixelTrackingCoroutine(this@DefaultEventController, imageTagsToFire).run() }
    }
}
