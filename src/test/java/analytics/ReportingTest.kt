/*
 * Drives client-error reports, completion requests and page timing against a local HTTP server
 * that records every request. Each test builds the SDK after the base URL points at that server.
 * It then polls the recorded requests for a matching body, and the server is closed after each
 * test.
 */
package analytics

import android.os.Looper
import android.webkit.WebView
import android.widget.LinearLayout
import app.cache.image.ErrorType
import app.control.AdSdk
import app.example.ScriptSide
import com.hyprmx.android.R
import com.hyprmx.android.sdk.utility.HyprMXProperties
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class ReportingTest {
    /**
     * Field initializers run in order, so the base URL is set before the SDK on the next line is
     * constructed.
     */
    private val server = AdServer().also { HyprMXProperties.baseUrl = it.url() }
    private val sdk = AdSdk(RuntimeEnvironment.getApplication(), "1000", "user-1", null)
    private val errors = sdk.controller.services.clientErrorController

    @After
    fun close() = server.close()

    /**
     * Polls the posts to /client_error_captures until one carries exactly this error_message, then
     * returns its parsed body; reports with other messages are ignored.
     */
    private fun report(message: String) = ScriptSide.until(message) {
        server.requestsTo("/client_error_captures").map { JSONObject(it.body) }.firstOrNull { it.optString("error_message") == message }
    }

    // A client error reaches the default endpoint with the base parameters, its type's name and message.
    @Test
    fun clientErrorReachesServer() {
        // Level 3 equals the configured limit, so this report is sent.
        errors.sendClientError(ErrorType.HYPRErrorTypeJSONParsingFailure, "bad json", 3)
        val body = report("bad json")
        assertEquals("HYPRErrorTypeJSONParsingFailure", body.getString("error_type"))
        // distributor_id and uid are the constructor's "1000" and "user-1", carried in from the
        // base parameters.
        assertEquals(listOf("1000", "user-1"), listOf("distributor_id", "uid").map(body::getString))
    }

    // Level 4 above the configured 3 sends nothing; the script's invalid endpoint is reported, keeps the old one, its level counts.
    @Test
    fun levelAboveConfiguredAndInvalidEndpoint() {
        errors.sendClientError(ErrorType.HYPRErrorTypeUnspecified, "too deep", 4)
        errors.sendClientError(ErrorType.HYPRErrorTypeUnspecified, "shallow", 3)
        // The level-4 call was made first, so waiting for the level-3 report gives it time to post
        // before the check below.
        report("shallow")
        assertTrue(server.requests.none { it.body.contains("too deep") })
        // Calls the error-configuration bridge as the script would, with an unparsable endpoint
        // and a raised level of 4.
        ScriptSide(sdk).bridge<ClientErrorController>("HYPRErrorController").setErrorConfiguration("not a url", 4)
        // The rejection is itself posted to the server, which shows the old endpoint is still in
        // use.
        assertEquals("HYPRErrorInvalidEndpoint", report("Invalid Endpoint: not a url").getString("error_type"))
        // Level 4 is now sent, because the level from the same call took effect even though its
        // endpoint did not.
        errors.sendClientError(ErrorType.HYPRErrorTypeUnspecified, "deep now", 4)
        report("deep now")
    }

    // Completion posts its JSON; 200 gives EmptyResult, 500 ErrorResult with the code.
    @Test
    fun completionResults() = runBlocking {
        val events = sdk.controller.services.eventController
        // EmptyResult is a single instance, so assertSame checks identity.
        assertSame(ClientResult.EmptyResult.INSTANCE, events.sendCompletionRequest("user-1", "reward", "tok", "view-1"))
        // single() also proves that exactly one completion post was made.
        val body = JSONObject(server.requestsTo("/offer_completion/complete").single().body)
        assertEquals(listOf("user-1", "reward", "tok", "view-1", "1000"),
            listOf("uid", "reward_token", "token", "viewing_id", "distributor_id").map(body::getString))
        // From here the server answers this path with 500, so the same call yields an ErrorResult
        // carrying that code.
        server.answer("/offer_completion/complete", 500)
        assertEquals(500, (events.sendCompletionRequest("user-1", "reward", "tok", "view-1") as ClientResult.ErrorResult).code)
    }

    // The shown ad page's tracker, finished as loaded, posts reason and load/on-page seconds to the page URL at close.
    @Test
    fun finishedPageTrackerPostsReasonAndTimes() {
        val script = ScriptSide(sdk)
        script.answerInitialization(listOf("p"))
        val url = server.url() + "/ad"
        // The web offer's page URL is on the same server, so the timing report is posted to /ad.
        val viewer = script.showWebOffer("p", JSONObject().put("id", "ad-1").put("type", "web").put("url", url))
        // The ad's WebView is the first child of the ad container.
        val page = viewer.get().findViewById<LinearLayout>(R.id.hyprmx_ad_container)!!.getChildAt(0) as WebView
        // The page callbacks are invoked by hand while main-looper time is advanced between them,
        // which makes the measured seconds exact.
        val client = shadowOf(page).webViewClient
        client.onPageStarted(page, url, null)
        // Two seconds between page start and finish become page_load_time.foreground = 2.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        client.onPageFinished(page, url)
        // Three seconds after finishing become time_on_page.foreground = 3.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Pausing, stopping and destroying the viewer closes it, and that sends the timing report.
        viewer.pause().stop().destroy()
        val timing = JSONObject(ScriptSide.until("the timing report") { server.requestsTo("/ad").firstOrNull() }.body)
        assertEquals("loaded", timing.getString("reason"))
        assertEquals(2.0, timing.getJSONObject("page_load_time").getDouble("foreground"), 0.0)
        assertEquals(3.0, timing.getJSONObject("time_on_page").getDouble("foreground"), 0.0)
    }
}
