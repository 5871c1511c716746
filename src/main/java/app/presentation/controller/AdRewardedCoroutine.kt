/*
 * Passes a reward to the placement's listener only when it is a RewardedPlacementListener. The
 * amount is parsed with toInt, so "1.5" throws NumberFormatException.
 */
package app.presentation.controller

import app.placement.PlacementImpl
import com.hyprmx.android.sdk.placement.RewardedPlacementListener

internal suspend fun PresentationController.adRewarded(placementId: String, currency: String, amount: String) {
    (presentationDelegator.getPlacement(placementId) as PlacementImpl).apply {
        (listener as? RewardedPlacementListener)?.onAdRewarded(this, currency, amount.toInt())
    }
}
