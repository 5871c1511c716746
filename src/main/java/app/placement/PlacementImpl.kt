/*
 * A named placement whose load and show calls go to its delegator. When there is no delegator,
 * they fail at once through the listener.
 */
package app.placement

import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementListener
import org.json.JSONObject

/**
 * A placement that hands loading and showing to its delegator; a placement the SDK was not given
 * has none.
 */
class PlacementImpl(
    var delegator: PlacementDelegator?,
    override var type: String,
    val placementName: String
) : Placement {

    var isAvailable = false

    override var listener: PlacementListener? = null

    override val name: String
        get() = placementName

    override val isAdAvailable: Boolean
        get() = isAvailable

    override fun loadAd() {
        // loadAd returns Unit, so the fallback runs only when delegator is null. showAd works the
        // same way.
        delegator?.loadAd(placementName) ?: listener?.onAdNotAvailable(this)
    }

    override fun showAd() {
        delegator?.showAd(this) ?: listener?.onAdDisplayError(this, HyprMXErrors.DISPLAY_ERROR)
    }

    interface PlacementDelegator {
        fun loadAd(placementName: String)

        fun showAd(placement: PlacementImpl)
    }

    companion object {
        fun create(delegator: PlacementDelegator, json: String): PlacementImpl {
            val placement = JSONObject(json)
            // getString throws JSONException when "type" or "name" is missing. For example,
            // {"name":"main","type":"rewarded"} gives a placement named main.
            return PlacementImpl(delegator, placement.getString("type"), placement.getString("name"))
        }
    }
}
