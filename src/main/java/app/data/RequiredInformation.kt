package app.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * One detail the user must give before the ad shows.
 */
class RequiredInformation(val name: String, val title: String, val type: String) {
    companion object {
        fun fromJson(json: JSONObject) = RequiredInformation(
            name = json.getString("name"),
            title = json.optString("title", json.getString("name")),
            type = json.optString("type", "text"),
        )

        fun listFromJson(arr: JSONArray): List<RequiredInformation> =
            (0 until arr.length()).map { fromJson(arr.getJSONObject(it)) }
    }
}
