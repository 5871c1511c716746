package app.presentation.message

import app.presentation.result.PresentationResult

/**
 * The trampoline the script gave, with the values it came with.
 */
data class TrampolineReceivedMessage(
    val base64: String,
    val sig: String,
    val iv: String,
    val e: String
) : PresentationResult
