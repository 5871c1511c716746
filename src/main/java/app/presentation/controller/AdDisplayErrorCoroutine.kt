/*
 * Handles a display failure by logging it, notifying the placement's listener with the fixed
 * DISPLAY_ERROR code, and sending a client error report.
 */
package app.presentation.controller

import app.cache.image.ErrorType
import app.placement.PlacementImpl
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.utility.HyprMXLog

internal suspend fun PresentationController.adDisplayError(placementId: String, error: String) {
    // The caller's error text goes only to the log and the client error report; the listener gets
    // the generic code instead.
    val displayError = "adDisplayError with error: $error"
    HyprMXLog.d(displayError)
    (presentationDelegator.getPlacement(placementId) as PlacementImpl).apply {
        listener?.onAdDisplayError(this, HyprMXErrors.DISPLAY_ERROR)
    }
    clientErrorController.sendClientError(
        ErrorType.HYPRErrorAdDisplay,
        displayError,
        2
    )
}
