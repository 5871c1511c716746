package app.preload;

/**
 * Posts a [PageReadyRunnable] for the captured [PreloadedMraidView]
 * on its preload handler.
 */
public final class OnPageReadyHandler extends f.f.b.h implements f.f.a.a_2 {
    public final PreloadedMraidView preloadedView;

    public OnPageReadyHandler(PreloadedMraidView preloadedView) {
        super(0);
        this.preloadedView = preloadedView;
    }

    @Override
    public Object invoke() {
        this.preloadedView.getMraidPreloadHandler().post((Runnable)(new PageReadyRunnable(this)));
        return f.t.a;
    }
}
