/*
 * Holds the parameters in a concurrent map. getParameters returns a copy made by reparsing the
 * stored JSON text, so callers may change it without affecting the cache.
 */
package app.vast

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the parameters of preloaded VAST ads by viewing id.
 */
class PreloadedVastCache {
    private val parameters = ConcurrentHashMap<String, JSONObject>()

    fun putParameters(viewingId: String, params: JSONObject) {
        // A second put for the same viewing id replaces the earlier parameters.
        parameters[viewingId] = params
    }

    /**
     * A copy of the parameters kept for [viewingId]; an empty object when none are kept.
     */
    suspend fun getParameters(viewingId: String): JSONObject =
        JSONObject(parameters[viewingId]?.toString() ?: "{}")
}
