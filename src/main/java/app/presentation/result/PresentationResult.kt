package app.presentation.result

/**
 * A message that reaches the presentation being shown through its result channel.
 */
interface PresentationResult
