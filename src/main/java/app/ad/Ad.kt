/*
 * Builds ads from the JSON the script hands over. The constructor reads every field at once.
 * Parser turns a JSON string into a Result: an MraidAd when the type is mraid, a plain Ad
 * otherwise, or a Failure when the JSON is malformed or lacks a required field. AdRepository goes
 * through the shared parser instance.
 */
package app.ad

import app.api.data.MraidAd
import app.cache.image.ErrorType
import app.cache.image.Result
import app.data.UiComponents
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import org.json.JSONException
import org.json.JSONObject

/**
 * An ad as the script hands it over: web, mraid, vast or webtraffic.
 */
open class Ad(json: JSONObject) {
    /**
     * id and type are required: getString throws JSONException when either is missing, and Parser
     * turns that into a Failure.
     */
    val id: String = json.getString("id")
    val type: String = json.getString("type")
    @JvmField val url: String? = json.optString("url", null)
    /**
     * A missing page_ready_timeout reads as 0.
     */
    @JvmField val pageReadyTimeout: Int = json.optInt("page_ready_timeout")
    val token: String? = json.optString("token", null)
    val viewingId: String? = json.optString("viewing_id", null)
    /**
     * Without preload_info an empty object is used, giving a hold time of 0 and no reward token.
     */
    @JvmField val preloadInfo = PreloadInfo(json.optJSONObject("preload_info") ?: JSONObject())
    val uiComponents: UiComponents = UiComponents.fromJson(json.optString("ui_components", null))

    class PreloadInfo(json: JSONObject) {
        val holdTime: Int = json.optInt("hold_time")
        val rewardToken: String? = json.optString("reward_token", null)
    }

    class Parser {
        fun parse(json: String, reportErrors: Boolean, errors: ClientErrorControllerIf): Result<Ad> = try {
            val adJson = JSONObject(json)
            // Only the exact type mraid builds an MraidAd; web, vast and webtraffic all build a
            // plain Ad.
            Result.Success(if (adJson.getString("type") == "mraid") MraidAd(adJson) else Ad(adJson))
        } catch (e: JSONException) {
            if (reportErrors) {
                // The report is optional, but the Failure is returned either way, with code 0 and
                // the JSON exception as its cause.
                errors.sendClientError(ErrorType.HYPRErrorTypeJSONParsingFailure, "Could not parse ad: ${e.message}", 3)
            }
            Result.Failure("Could not parse ad", 0, e)
        }
    }

    companion object {
        @JvmField val parser = Parser()
    }
}
