/*
 * Reports a canceled ad: the placement's listener gets onAdClosed with false, and then the
 * ad-closed presentation event is dispatched.
 */
package app.presentation.controller

import app.placement.PlacementImpl
import app.ui.web.events.PresentationEvents

internal suspend fun PresentationController.adCanceled(placementId: String) {
    (presentationDelegator.getPlacement(placementId) as PlacementImpl).apply {
        listener?.onAdClosed(this, false)
    }
    PresentationEvents.dispatchAdClosed()
}
