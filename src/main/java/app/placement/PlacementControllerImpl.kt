/*
 * Keeps the app-side placements in step with a JavaScript placement controller in jsEngine.
 * Placement JSON is parsed and merged by name, and the same JSON then builds
 * HYPRPlacementController in the engine. loadAd asks that controller to load an ad, and results
 * come back through the HYPRPlacementListener methods, which set availability and notify each
 * placement's listener. Engine calls and callback handling all run in the main scope.
 */
package app.placement

import android.webkit.JavascriptInterface
import app.control.JsEngine
import app.core.createPlacement
import app.parameters.ParameterGroup
import app.parameters.QueryParameters
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementListener
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

internal class PlacementControllerImpl(
    private val jsEngine: JsEngine,
    val queryParams: ParameterCollectorIf
) : PlacementController, CoroutineScope by MainScope() {

    /**
     * Declared read-only, but it is backed by a LinkedHashSet that this class casts and adds to,
     * keeping insertion order; nothing here removes entries.
     */
    override val placements: Set<PlacementImpl> = LinkedHashSet()

    init {
        jsEngine.addJavascriptInterface(
            this,
            "HYPRPlacementListener"
        )
    }

    override fun updatePlacements(
        placementsJsonString: String,
        placementDelegator: PlacementImpl.PlacementDelegator
    ) {

        // Existing placements are updated in place, so objects already handed out stay current;
        // only unseen names are added.
        parsePlacements(placementDelegator, placementsJsonString).forEach { referencePlacement ->
            val existingPlacement = placements.firstOrNull {
                it.placementName == referencePlacement.placementName
            }
            if (existingPlacement != null) {
                existingPlacement.type = referencePlacement.type
                existingPlacement.delegator = placementDelegator
            } else {
                (placements as MutableSet<PlacementImpl>).add(referencePlacement)
            }
        }

        // The raw JSON becomes the constructor argument, and redeclaring the var replaces any
        // earlier controller.
        launch {
            jsEngine.evaluate("var HYPRPlacementController = new PlacementController($placementsJsonString);")
        }
    }

    /**
     * Unknown names create and store a placement on demand, so repeated calls with one name return
     * the same object.
     */
    override fun getPlacement(placementName: String): Placement {
        return placements.firstOrNull { it.placementName == placementName }
            ?: createPlacement(placementName).also {
                (placements as MutableSet<PlacementImpl>).add(it as PlacementImpl)
            }
    }

    override fun loadAd(placementName: String) {
        launch {
            //Gather parameters and call js
            val params = QueryParameters(
                queryParams,
                ParameterGroup("inventoryCheck")
            ).getParameters()

            // JSONObject.quote turns the name into an escaped JS string literal, and params is
            // inserted through its toString().
            jsEngine.evaluate("HYPRPlacementController.loadAd(${JSONObject.quote(placementName)}, ${params.toString()})")
        }
    }

    /**
     * Work is launched in the main scope, so placement state changes there rather than on the
     * calling thread.
     */
    @JavascriptInterface
    override fun onAdCleared(placementName: String) {
        launch {
            HyprMXLog.d("onAdCleared - $placementName")

            //report ad is not available if the ad has been cleared
            val placement = getPlacement(placementName) as PlacementImpl

            placement.isAvailable = false
        }
    }

    @JavascriptInterface
    override fun onAdExpired(placementName: String) {
        launch {
            HyprMXLog.d("onAdExpired - $placementName")

            // Report ad is not available once it has expired.
            val placement = getPlacement(placementName) as PlacementImpl
            placement.isAvailable = false
            // Unlike onAdCleared, expiry also notifies the listener, if one is set.
            placement.listener?.onAdExpired(placement)
        }
    }

    @JavascriptInterface
    override fun onLoadAdFailure(placementName: String, error: String) {
        launch {
            HyprMXLog.d("onLoadAdFailure - $error")

            val placement = getPlacement(placementName) as PlacementImpl
            placement.isAvailable = false
            // The error text is only logged; the listener just hears that the ad is not available.
            placement.listener?.onAdNotAvailable(placement)
        }
    }

    @JavascriptInterface
    override fun onLoadAdSuccess(placementName: String, isAvailable: Boolean) {
        launch {

            //Report ad availability
            val placement = getPlacement(placementName) as PlacementImpl
            val listener: PlacementListener? = placement.listener

            // Availability is stored before the listener runs, so a listener that reads
            // isAvailable sees the new value.
            placement.isAvailable = isAvailable

            if (isAvailable) {
                listener?.onAdAvailable(placement)
            } else {
                listener?.onAdNotAvailable(placement)
            }
        }
    }

    companion object {
        fun parsePlacements(
            placementDelegator: PlacementImpl.PlacementDelegator,
            placementsJsonString: String
        ): Set<PlacementImpl> {
            val jsonArray = JSONArray(placementsJsonString)

            // Each array element is re-serialised to a string for PlacementImpl.create, and toSet
            // collapses elements that are equal as PlacementImpl objects.
            return (0 until jsonArray.length())
                .map { PlacementImpl.create(placementDelegator, jsonArray.get(it).toString()) }
                .toSet()
        }
    }
}
