/*
 * Marks the captured view as page ready and cancels its pending page-ready timeout, on the preload
 * handler's thread.
 */
package app.preload;

import com.hyprmx.android.sdk.utility.HyprMXLog;

public final class PageReadyRunnable implements Runnable {
    public final OnPageReadyHandler handler;

    public PageReadyRunnable(OnPageReadyHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        HyprMXLog.d(new StringBuilder("pageReady for Preloaded Mraid ").append(this.handler.preloadedView.getPlacementName()).toString());
        // MraidPreloadManager reads this flag to skip restarting the page-ready timer when it
        // reuses the view.
        this.handler.preloadedView.setPageReadyCalled(true);
        this.handler.preloadedView.getMraidPreloadHandler().finishPageReadyTimeout();
    }
}
