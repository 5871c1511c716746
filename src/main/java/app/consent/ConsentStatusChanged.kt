/*
 * Forwards a new consent status to the script-side consent controller by evaluating JavaScript.
 */
package app.consent

import com.hyprmx.android.sdk.consent.ConsentStatus

internal suspend fun ConsentController.consentStatusChanged(consentStatus: ConsentStatus) {
    jsEngine.evaluate(
        "HYPRConsentController.consentStatusChanged(${consentStatus.consent})"
    )
}
