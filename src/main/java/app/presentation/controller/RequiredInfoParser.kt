package app.presentation.controller

import app.cache.image.Result
import app.data.RequiredInformation
import org.json.JSONArray
import org.json.JSONException

/**
 * Reads the details the user must give: a JSON array of required information items.
 */
internal object RequiredInfoParser {
    fun parse(json: String): Result<List<RequiredInformation>> = try {
        Result.Success(RequiredInformation.listFromJson(JSONArray(json)))
    } catch (e: JSONException) {
        Result.Failure(e.message ?: "Invalid required information JSON", 0, e)
    }
}
