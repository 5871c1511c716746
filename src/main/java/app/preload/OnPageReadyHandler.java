/*
 * A no-argument callback that defers page-ready handling to the view's preload handler thread and
 * returns Unit at once.
 */
package app.preload;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Posts a [PageReadyRunnable] for the captured [PreloadedMraidView]
 * on its preload handler.
 */
public final class OnPageReadyHandler extends Lambda implements Function0 {
    public final PreloadedMraidView preloadedView;

    public OnPageReadyHandler(PreloadedMraidView preloadedView) {
        super(0);
        this.preloadedView = preloadedView;
    }

    @Override
    public Object invoke() {
        // Posting, rather than calling directly, makes the page-ready flag and the timer
        // cancellation happen on the handler's thread.
        this.preloadedView.getMraidPreloadHandler().post(new PageReadyRunnable(this));
        return Unit.INSTANCE;
    }
}
