/*
 * Contract for the placement registry. updatePlacements takes the placements from a JSON string
 * together with a delegator, and loadAd starts a load by name. The onAd and onLoadAd callbacks
 * report each outcome back by placement name.
 */
package app.placement

import com.hyprmx.android.sdk.placement.Placement

/**
 * Keeps the placements and loads their ads; the script answers through the bridge methods.
 */
interface PlacementController {
    val placements: Set<PlacementImpl>

    fun updatePlacements(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegator)

    fun getPlacement(placementName: String): Placement

    fun loadAd(placementName: String)

    fun onAdCleared(placementName: String)

    fun onAdExpired(placementName: String)

    fun onLoadAdFailure(placementName: String, error: String)

    fun onLoadAdSuccess(placementName: String, isAvailable: Boolean)
}
