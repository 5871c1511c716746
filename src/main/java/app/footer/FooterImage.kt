/*
 * Builds one footer image from JSON or returns null.
 */
package app.footer

import java.io.Serializable

import org.json.JSONObject

/**
 * An image shown in the footer.
 * @property url Where the image is loaded from.
 * @property tint Colour laid over the image, or null.
 * @property width Width of the image in dp.
 * @property height Height of the image in dp.
 */
class FooterImage(
    val url: String,
    val tint: String?,
    val width: Int,
    val height: Int
) : Serializable {
    companion object {
        /** A null object or one without a url gives no image. */
        fun fromJson(json: JSONObject?): FooterImage? {
            // optString gives an empty string for a missing url, so the empty check below also
            // covers absence.
            val url = json?.optString("url")
            if (json == null || url.isNullOrEmpty()) {
                return null
            }
            // Missing width or height read as 0 and a missing tint as null, so {"url":"a.png"}
            // gives width 0, height 0 and tint null.
            return FooterImage(url, json.optString("tint", null), json.optInt("width"), json.optInt("height"))
        }
    }
}
