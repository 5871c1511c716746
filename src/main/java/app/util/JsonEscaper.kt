/*
 * Escapes via JSONObject.quote and strips the outer quotes it adds, so a"b becomes a\"b.
 */
package app.util

import org.json.JSONObject

/** Escapes text for use inside a JSON string literal. */
object JsonEscaper {
    fun escape(value: String): String = JSONObject.quote(value).let { it.substring(1, it.length - 1) }
}
