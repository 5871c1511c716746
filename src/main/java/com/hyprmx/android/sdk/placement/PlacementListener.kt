/*
 * Declares one callback per ad lifecycle event: becoming available or not, expiring, starting,
 * closing with whether the ad finished, and display errors.
 */
package com.hyprmx.android.sdk.placement

import com.hyprmx.android.sdk.core.HyprMXErrors

/**
 * Hears, on the main thread, what happened to the ads of a placement.
 */
interface PlacementListener {
    fun onAdAvailable(placement: Placement)

    fun onAdNotAvailable(placement: Placement)

    fun onAdExpired(placement: Placement)

    fun onAdStarted(placement: Placement)

    fun onAdClosed(placement: Placement, finished: Boolean)

    fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors)
}
