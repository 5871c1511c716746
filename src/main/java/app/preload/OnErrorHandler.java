/*
 * When invoked, posts an OnErrorRunnable to the view's preload handler, so the error is handled on
 * that handler's thread rather than the caller's, and returns Unit.
 */
package app.preload;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnErrorHandler extends Lambda implements Function0 {
    public final PreloadedMraidView preloadedView;

    public OnErrorHandler(PreloadedMraidView preloadedView) {
        super(0);
        this.preloadedView = preloadedView;
    }

    @Override
    public Object invoke() {
        this.preloadedView.getMraidPreloadHandler().post(new OnErrorRunnable(this));
        return Unit.INSTANCE;
    }
}
