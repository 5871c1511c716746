/*
 * Tests the two storage bridges the SDK offers its script: HYPRSharedDataController, which watches
 * keys in the app's default SharedPreferences and reads them back, and hyprMXLocalStorage, which
 * keeps items in the SDK's own preferences file. The script side is built without answering
 * initialization, and results are read from the scripts RecordingWebView records.
 */
package app.storage

import android.preference.PreferenceManager
import app.control.AdSdk
import app.example.RecordingWebView
import app.example.ScriptSide
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val script = ScriptSide(AdSdk(app, "1000", "user-1", null))

    // A monitored key's change in the default preferences reaches its listener, an unmonitored one doesn't; getSharedValue keeps int and boolean.
    @Test
    fun sharedValues() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val shared = script.bridge<SharedDataController>("HYPRSharedDataController")
        shared.monitorSharedValue("watcher", "watched")
        var n = 0
        // Each attempt writes a new int under watched (1, 2, ...), so a change is seen whenever
        // the monitor is in place; the wait ends at the first onValueChanged script.
        ScriptSide.until("the listener") {
            prefs.edit().putInt("watched", ++n).commit()
            RecordingWebView.scripts.lastOrNull { it.startsWith("watcher.onValueChanged(") }
        }
        // One commit changes three keys, but only watched is monitored, so exactly one script is
        // expected for it, with the boolean kept as true.
        prefs.edit().putString("unwatchedKey", "x").putBoolean("watched", true).putInt("intKey", 7).commit()
        assertEquals("watcher.onValueChanged({\"key\":\"watched\",\"value\":true});", script.await("\"value\":true"))
        assertTrue(RecordingWebView.scripts.none { it.contains("unwatchedKey") || it.contains("intKey") })
        var values = listOf<Any>()
        // Run on a separate thread and joined, so values is set before the assertion; the JSON's
        // value keeps 7 as an Int and true as a Boolean.
        thread { values = listOf("intKey", "watched").map { JSONObject(shared.getSharedValue(it)).get("value") } }.join()
        assertEquals(listOf<Any>(7, true), values)
    }

    // Local storage round-trips through the SDK's own preferences; ad_id_opted_out is "false" until set, other keys null.
    @Test
    fun localStorage() {
        val storage = script.bridge<LocalStorageBridge>("hyprMXLocalStorage")
        // Before any write ad_id_opted_out reads "false", while a key never set reads null.
        assertEquals("false", storage.getItem("ad_id_opted_out"))
        assertNull(storage.getItem("k"))
        storage.setItem("ad_id_opted_out", "true")
        storage.setItem("k", "v")
        assertEquals(listOf("true", "v"), listOf("ad_id_opted_out", "k").map(storage::getItem))
        // Reading the file hyprmx_prefs_internal directly shows items live there, not in the
        // default preferences watched above.
        assertEquals("v", app.getSharedPreferences("hyprmx_prefs_internal", 0).getString("k", null))
    }
}
