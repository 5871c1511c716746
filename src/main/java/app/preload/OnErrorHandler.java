package app.preload;

public final class OnErrorHandler extends f.f.b.h implements f.f.a.a_2 {
    public final PreloadedMraidView preloadedView;

    public OnErrorHandler(PreloadedMraidView preloadedView) {
        super(0);
        this.preloadedView = preloadedView;
    }

    @Override
    public Object invoke() {
        this.preloadedView.getMraidPreloadHandler().post((Runnable)(new OnErrorRunnable(this)));
        return f.t.a;
    }
}
