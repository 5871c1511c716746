/*
 * Dismisses a presentation by firing the ad-closed event to every listener registered with
 * PresentationEvents.
 */
package app.presentation.controller

import app.ui.web.events.PresentationEvents

internal suspend fun PresentationController.dismissPresentation() {
    // The open ad screen closes itself when it hears the ad closed.
    PresentationEvents.dispatchAdClosed()
}
