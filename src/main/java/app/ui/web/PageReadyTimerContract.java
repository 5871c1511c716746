/*
 * Contract for starting a page-ready timer that reports to a listener, and for cancelling it.
 */
package app.ui.web;

public interface PageReadyTimerContract {
    void startTimer(long timeout, PageReadyTimeoutListener pageReadyTimeoutListener);

    void cancelTimer();
}
