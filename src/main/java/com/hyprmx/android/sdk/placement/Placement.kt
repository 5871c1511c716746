/*
 * Exposes an ad slot's name, type, availability and replaceable listener alongside its load and
 * show calls.
 */
package com.hyprmx.android.sdk.placement

/**
 * A placement of the host app: load an ad for it, then show it when one is available.
 */
interface Placement {
    val name: String
    val type: String
    val isAdAvailable: Boolean
    var listener: PlacementListener?

    fun loadAd()

    fun showAd()
}
