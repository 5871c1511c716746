/*
 * Callback for a page-ready timer that has expired.
 */
package app.ui.web;

/**
 * Told when a page did not become ready before its timer ran out.
 */
public interface PageReadyTimeoutListener {
    void onPageReadyTimeout();
}
