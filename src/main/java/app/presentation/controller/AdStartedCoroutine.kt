/*
 * Looks up the placement by id and tells its listener, if there is one, that the ad started.
 */
package app.presentation.controller

import app.placement.PlacementImpl

internal suspend fun PresentationController.adStarted(placementId: String) {
    (presentationDelegator.getPlacement(placementId) as PlacementImpl).apply {
        listener?.onAdStarted(this)
    }
}
