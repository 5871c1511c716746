package app.presentation.controller

import app.presentation.message.TrampolineErrorMessage

internal suspend fun PresentationController.trampolineError(reason: String) {
    // With no trampolineChannel the reason is dropped; send may suspend until accepted.
    trampolineChannel?.send(TrampolineErrorMessage(reason))
}
