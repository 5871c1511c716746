package app.presentation.message

import app.presentation.result.PresentationResult

/**
 * The script could not give the trampoline, for [reason].
 */
data class TrampolineErrorMessage(val reason: String) : PresentationResult
