/*
 * Turns the script's UI JSON into a UiComponents whose only part is the footer under the "footer"
 * key.
 */
package app.data

import app.footer.FooterModel
import org.json.JSONException
import org.json.JSONObject

/**
 * The parts of an ad screen's UI that the script describes.
 */
class UiComponents(val footer: FooterModel) {
    companion object {
        /**
         * Null, blank or invalid JSON gives the empty footer.
         */
        fun fromJson(json: String?): UiComponents {
            val jsonObject = try {
                if (json.isNullOrBlank()) null else JSONObject(json)
            } catch (e: JSONException) {
                null
            }
            // {} or a footer value that is not an object also passes null, like blank input.
            return UiComponents(FooterModel.fromJson(jsonObject?.optJSONObject("footer")))
        }
    }
}
