package app.footer

import java.io.Serializable

import org.json.JSONObject

/**
 * Data shown in the footer.
 * @property text Text displayed in the footer.
 * @property backgroundColor Background color of the footer.
 * @property minHeight Minimum height of the footer.
 * @property icon1 First image of the footer.
 * @property icon2 Second image of the footer.
 * @property expanded Whether the footer is shown expanded.
 */
class FooterModel(
    val text: String? = null,
    var backgroundColor: String? = null,
    val minHeight: Int = 0,
    val icon1: FooterImage? = null,
    val icon2: FooterImage? = null,
    val expanded: Boolean = false
) : Serializable {
    companion object {
        private val EMPTY = FooterModel(expanded = true)

        fun getEmpty() = EMPTY

        /**
         * A null object yields the shared empty model, the only one with expanded set; parsed
         * models keep the default false.
         */
        fun fromJson(json: JSONObject?): FooterModel {
            if (json == null) {
                return getEmpty()
            }

            var imageLeft: FooterImage? = null
            var imageRight: FooterImage? = null
            if (json.has("images")) {
                val imagesArr = json.getJSONArray("images")
                if (imagesArr.length() > 0) {
                    // Only the first two entries are read, and each must be a JSON object or the
                    // cast throws.
                    val oImage = imagesArr[0] as JSONObject
                    imageLeft = FooterImage.fromJson(oImage.optJSONObject("image"))
                }
                if (imagesArr.length() > 1) {
                    val oImage = imagesArr[1] as JSONObject
                    imageRight = FooterImage.fromJson(oImage.optJSONObject("image"))
                }
            }

            // optString returns an empty string rather than null for a missing key, and min_height
            // falls back to 51.
            return FooterModel(
                text = json.optString("text"),
                backgroundColor = json.optString("background_color"),
                minHeight = json.optInt("min_height", 51),
                icon1 = imageLeft,
                icon2 = imageRight
            )
        }
    }
}
