/*
 * Creates the script-side consent controller instance that later status updates call into.
 */
package app.consent

internal suspend fun ConsentController.initializeConsent() {
    jsEngine.evaluate(
        "const HYPRConsentController = new ConsentController();"
    )
}
