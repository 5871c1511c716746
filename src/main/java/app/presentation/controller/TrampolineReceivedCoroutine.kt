/*
 * Wraps the received trampoline parts in a message for resultChannel. Only base64 is JSON-escaped,
 * and nothing is sent when resultChannel is null.
 */
package app.presentation.controller

import app.presentation.message.TrampolineReceivedMessage
import app.util.JsonEscaper

internal suspend fun PresentationController.trampolineReceived(base64: String, sig: String, iv: String, e: String) {
    resultChannel?.send(
        TrampolineReceivedMessage(
            base64 = JsonEscaper.escape(base64),
            sig = sig,
            iv = iv,
            e = e
        )
    )
}
