/*
 * Keeps a process-wide list of Runnables and runs them all when the ad closes.
 */
package app.ui.web.events

/**
 * Tells the open ad screens that the ad closed.
 */
object PresentationEvents {
    private val adClosedListeners = mutableListOf<Runnable>()

    fun addAdClosedListener(listener: Runnable) {
        // Adding the same listener twice makes it run twice per dispatch, and remove drops one
        // copy.
        adClosedListeners.add(listener)
    }

    fun removeAdClosedListener(listener: Runnable) {
        adClosedListeners.remove(listener)
    }

    fun dispatchAdClosed() {
        // A copy, so a listener may remove itself while the others are told.
        adClosedListeners.toList().forEach { it.run() }
    }
}
