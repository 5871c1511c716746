/*
 * Lists the consent states a host can report, each carrying the integer handed to the script.
 */
package com.hyprmx.android.sdk.consent

/**
 * The user's consent as the host app reports it; [consent] is the value passed to the script.
 */
enum class ConsentStatus(val consent: Int) {
    CONSENT_STATUS_UNKNOWN(0),
    CONSENT_GIVEN(1),
    CONSENT_DECLINED(2)
}
