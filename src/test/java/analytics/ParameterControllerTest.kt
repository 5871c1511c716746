/*
 * Checks that the script's tracking-parameter request is answered by evaluating the named callback
 * with the SDK's base parameters. The test calls the bridge as the script would, recomputes the
 * parameters from platformData, and expects the exact evaluated text, so both reads must produce
 * equal JSON.
 */
package analytics

import app.control.AdSdk
import app.example.ScriptSide
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParameterControllerTest {
    // The script's getTrackingParams on HYPRRequestParamListener evaluates its callback with the base parameters.
    @Test
    fun trackingParamsAnswerCallbackWithBaseParameters() {
        val sdk = AdSdk(RuntimeEnvironment.getApplication(), "1000", "user-1", null)
        val script = ScriptSide(sdk)
        // Only the callback name shows up in the evaluated call; the placement and URL arguments
        // do not.
        script.bridge<ParamsBridge>("HYPRRequestParamListener").getTrackingParams("p", "http://127.0.0.1/t", "onParams")
        val base = runBlocking { sdk.controller.services.platformData.getParameters() }
        assertEquals("onParams($base)", script.await("onParams("))
        // uid comes from the user id passed to the AdSdk constructor.
        assertEquals("user-1", base.getString("uid"))
    }
}
