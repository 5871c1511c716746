package app.presentation.controller

import app.presentation.message.TrampolineErrorMessage

internal suspend fun PresentationController.trampolineError(reason: String) {
    // With no resultChannel the reason is dropped; send may suspend until accepted.
    resultChannel?.send(TrampolineErrorMessage(reason))
}
