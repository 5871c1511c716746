/*
 * Defines the script-side HYPRPresentationController from a JSON object holding userId, for
 * example {"userId":"u1"}.
 */
package app.presentation.controller

import org.json.JSONObject

internal suspend fun PresentationController.initialize() {
    // This must run before the other script calls that refer to HYPRPresentationController.
    jsEngine.evaluate(
        script = StringBuilder("const HYPRPresentationController = new PresentationController(")
            .append(JSONObject().put("userId", userId))
            .append(");")
            .toString()
    )
}
