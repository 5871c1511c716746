/*
 * Extends the placement callbacks with a reward event carrying the reward's name and integer
 * value.
 */
package com.hyprmx.android.sdk.placement

/**
 * A placement listener that also hears the rewards its ads earn.
 */
interface RewardedPlacementListener : PlacementListener {
    fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int)
}
