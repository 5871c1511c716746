/*
 * A bare activity that creates an AdSdk in onCreate from its distributor and user extras and
 * prints the state and result class names when initialization reports back. It is also the
 * rewarded placement listener: Example assigns it to every placement, and each callback only
 * prints its name and arguments, so the output shows the order in which the SDK calls them.
 */
package app.example

import android.app.Activity
import android.os.Bundle
import app.control.AdSdk
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.RewardedPlacementListener

/** A small host app: starts the SDK with the ids it is given and prints every placement callback. */
class HostActivity : Activity(), RewardedPlacementListener {
    /**
     * Set in onCreate, so it is read only after the activity exists, as Example does after
     * setup().
     */
    lateinit var sdk: AdSdk

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required and a missing one throws here; Example always supplies them,
        // with defaults.
        sdk = AdSdk(this, intent.getStringExtra("distributor")!!, intent.getStringExtra("user")!!) { state, result ->
            println("initialized: ${state.javaClass.simpleName} (${result.javaClass.simpleName})")
        }
    }

    override fun onAdAvailable(placement: Placement) = println("onAdAvailable(${placement.name})")

    override fun onAdNotAvailable(placement: Placement) = println("onAdNotAvailable(${placement.name})")

    override fun onAdExpired(placement: Placement) = println("onAdExpired(${placement.name})")

    override fun onAdStarted(placement: Placement) = println("onAdStarted(${placement.name})")

    override fun onAdClosed(placement: Placement, finished: Boolean) = println("onAdClosed(${placement.name}, $finished)")

    override fun onAdDisplayError(placement: Placement, error: HyprMXErrors) =
        println("onAdDisplayError(${placement.name}, $error)")

    override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) =
        println("onAdRewarded(${placement.name}, $rewardName, $rewardValue)")
}
