/*
 * Parses a JSON array of objects, each needing "name" and "title", into RequiredInformation items.
 * Any JSONException becomes a Failure carrying the exception's message, or a default text when it
 * has none.
 */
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
        val items = JSONArray(json)
        // [{"name":"age","title":"Age"}] gives one item, and an empty array gives an empty list.
        Result.Success((0 until items.length()).map {
            items.getJSONObject(it).run { RequiredInformation(getString("name"), getString("title")) }
        })
    } catch (e: JSONException) {
        Result.Failure(e.message ?: "Invalid required information JSON", 0, e)
    }
}
