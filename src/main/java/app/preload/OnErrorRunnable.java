/*
 * Runs on the preload handler's thread and reports a JavaScript error to the captured view as a
 * preload error.
 */
package app.preload;

public final class OnErrorRunnable implements Runnable {
    public final OnErrorHandler handler;

    public OnErrorRunnable(OnErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.preloadedView.handlePreloadError("onError called from js for preloaded mraid");
    }
}
