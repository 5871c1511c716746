package app.core

import app.placement.PlacementImpl
import com.hyprmx.android.sdk.placement.Placement

/**
 * Creates a placement for a name the SDK was not given; its type is not known.
 */
fun createPlacement(placementName: String): Placement = PlacementImpl(null, "", placementName)
