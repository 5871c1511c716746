package app.ui.web;

// Runs the real WebView destroy after the calls already posted to the view.
public final class DestroyRunnable implements Runnable {
    public final DestroyAction destroyAction;

    public DestroyRunnable(DestroyAction destroyAction) {
        this.destroyAction = destroyAction;
    }

    @Override
    public final void run() {
        // Calls the WebView destroy directly, because the override would skip it now that
        // destroyed is already set.
        ControlledWebView.destroyInternal(this.destroyAction.webView);
    }
}
