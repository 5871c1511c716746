/*
 * Runs a cancellable delay, then calls the listener once.
 */
package app.ui.web

import kotlinx.coroutines.delay

/**
 * Waits [timeout] milliseconds and then tells the listener; cancelling the timer's job ends the wait first.
 */
internal class PageReadyTimeoutCoroutine(
    private val timeout: Long,
    private val pageReadyTimeoutListener: PageReadyTimeoutListener,
) {
    suspend fun run() {
        // A timeout of zero or less skips the wait and calls the listener at once.
        delay(timeout)
        pageReadyTimeoutListener.onPageReadyTimeout()
    }
}
