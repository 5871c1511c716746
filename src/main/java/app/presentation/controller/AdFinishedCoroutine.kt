/*
 * Tells the placement's listener that the ad closed finished (true); unlike the cancel path, it
 * dispatches no closed event.
 */
package app.presentation.controller

import app.placement.PlacementImpl

internal suspend fun PresentationController.adFinished(placementId: String) {
    (presentationDelegator.getPlacement(placementId) as PlacementImpl).apply {
        listener?.onAdClosed(this, true)
    }
}
