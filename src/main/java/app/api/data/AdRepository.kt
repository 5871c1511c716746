/*
 * Parses ad JSON through Ad's shared parser. The result is an MraidAd only when the JSON's type is
 * mraid, and parse failures are reported to errors only when reportErrors is true.
 */
package app.api.data

import app.ad.Ad
import app.cache.image.Result
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf

object AdRepository {
    fun loadMraidAd(adJson: String, reportErrors: Boolean, errors: ClientErrorControllerIf): Result<Ad> =
        Ad.parser.parse(adJson, reportErrors, errors)
}
