/*
 * Tests the placement controller through the script's placement bridge: load requests reach the
 * script, and its answers update availability and reach a host listener. Heard records each
 * callback as text, marks any that arrive off the main thread, and next waits for and removes the
 * oldest record. Each test starts a fresh SDK whose initialization answer defines p1 and p2, and
 * it attaches the same recorder to both.
 */
package app.placement

import android.os.Looper
import app.control.AdSdk
import app.example.ScriptSide
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.RewardedPlacementListener
import com.hyprmx.android.sdk.utility.HyprMXProperties
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.AdServer

/** Records what a placement listener hears, and that it hears it on the main thread. */
class Heard : RewardedPlacementListener {
    val events = mutableListOf<String>()
    /**
     * A callback on any other thread gets an off-main prefix, so the expected strings no longer
     * match.
     */
    private fun add(e: String) { events += if (Looper.myLooper() == Looper.getMainLooper()) e else "off-main $e" }
    /**
     * Removes from the front, so events are checked in the order they arrived.
     */
    fun next(): String = ScriptSide.until("a listener callback") { events.removeFirstOrNull() }
    override fun onAdAvailable(placement: Placement) = add("available ${placement.name}")
    override fun onAdNotAvailable(placement: Placement) = add("notAvailable ${placement.name}")
    override fun onAdExpired(placement: Placement) = add("expired ${placement.name}")
    override fun onAdStarted(placement: Placement) = add("started ${placement.name}")
    override fun onAdClosed(placement: Placement, finished: Boolean) = add("closed ${placement.name} $finished")
    override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) = add("error ${placement.name} $hyprMXError")
    override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) =
        add("rewarded ${placement.name} $rewardName $rewardValue")
}

@RunWith(RobolectricTestRunner::class)
class PlacementControllerImplTest {
    private val server = AdServer()
    private val heard = Heard()
    private lateinit var sdk: AdSdk
    private lateinit var script: ScriptSide
    /**
     * A getter, so the bridge is looked up from the current script each time it is used.
     */
    private val listener get() = script.bridge<PlacementControllerImpl>("HYPRPlacementListener")

    @Before
    fun start() {
        // The base URL is set before the SDK is built.
        HyprMXProperties.baseUrl = server.url()
        sdk = AdSdk(RuntimeEnvironment.getApplication(), "1000", "user-1", null)
        script = ScriptSide(sdk).apply { answerInitialization(listOf("p1", "p2")) }
        // Listeners are attached after the initialization answer has named both placements.
        listOf("p1", "p2").forEach { sdk.getPlacement(it).listener = heard }
    }

    @After
    fun stop() = server.close()

    private fun load(name: String) {
        sdk.getPlacement(name).loadAd()
        // Returns once the script has been asked to load, so answers sent after it match a pending
        // load.
        script.await("HYPRPlacementController.loadAd(\"$name\"")
    }

    // Load: the script answers available from its bridge thread, the listener hears it on main.
    @Test
    fun loadAnsweredAvailable() {
        sdk.getPlacement("p1").loadAd()
        // The load call carries inventoryCheck as its parameter_group.
        assertTrue(script.await("HYPRPlacementController.loadAd(\"p1\"").contains("\"parameter_group\":\"inventoryCheck\""))
        // Answering from another thread and joining it checks that the listener still hears the
        // answer on the main thread.
        thread { listener.onLoadAdSuccess("p1", true) }.join()
        assertEquals("available p1", heard.next())
        assertTrue(sdk.getPlacement("p1").isAdAvailable)
    }

    // Not-available, failure, expiry and clearing each leave the placement unavailable.
    @Test
    fun notAvailableFailureExpiryCleared() {
        load("p2")
        // This answer comes from the test thread, unlike the threaded answer in the first test.
        listener.onLoadAdSuccess("p2", false)
        assertEquals("notAvailable p2", heard.next())
        val p1 = sdk.getPlacement("p1")
        // Each round loads p1 until it is available, applies one answer, then checks what was
        // heard; a null event means clearing must produce no callback.
        for ((answer, event) in listOf<Pair<() -> Unit, String?>>(
            { listener.onLoadAdFailure("p1", "no fill") } to "notAvailable p1",
            { listener.onAdExpired("p1") } to "expired p1",
            { listener.onAdCleared("p1") } to null
        )) {
            load("p1")
            listener.onLoadAdSuccess("p1", true)
            assertEquals("available p1", heard.next())
            answer()
            // Runs pending main-thread work so that any event is recorded before the check.
            ScriptSide.idle()
            if (event != null) assertEquals(event, heard.next()) else assertTrue(heard.events.isEmpty())
            assertFalse(p1.isAdAvailable)
        }
        // p2's earlier not-available answer still stands.
        assertFalse(sdk.getPlacement("p2").isAdAvailable)
    }

    // Re-initialization updates the placements the host holds in place and adds new ones.
    @Test
    fun updateInPlace() {
        val held = sdk.getPlacement("p1")
        // The JSON gives p1 a new type and adds p3, which did not exist before.
        sdk.controller.placementController.updatePlacements(
            """[{"name":"p1","type":"interstitial"},{"name":"p3","type":"rewarded"}]""", sdk.controller
        )
        // The host's held reference is still the live placement, so its listener stays attached.
        assertSame(held, sdk.getPlacement("p1"))
        assertEquals("interstitial", held.type)
        assertEquals("rewarded", sdk.getPlacement("p3").type)
        load("p1")
        listener.onLoadAdSuccess("p1", true)
        // The listener set on p1 before the update still hears the load.
        assertEquals("available p1", heard.next())
        assertTrue(held.isAdAvailable)
    }
}
