/*
 * Tears down a ControlledWebView in a fixed order. It loads about:blank while destroyed is still
 * false, so the guarded loadUrl accepts it. It then pauses, removes child views and unregisters
 * interfaces. Only after that are destroyed set, the listener and clients dropped, and the real
 * destroy posted; invoke returns the Boolean from post.
 */
package app.ui.web;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DestroyAction extends Lambda implements Function0 {
    public final ControlledWebView webView;

    public DestroyAction(ControlledWebView controlledWebView) {
        super(0);
        this.webView = controlledWebView;
    }

    @Override
    public Object invoke() {
        this.webView.loadUrl("about:blank");
        this.webView.onPause();
        this.webView.removeAllViews();
        ControlledWebView.clearJsInterfaces(this.webView);
        this.webView.destroyed = true;
        this.webView.setVisibilityChangedListener(null);
        this.webView.setWebChromeClient(null);
        this.webView.setWebViewClient(null);
        return this.webView.post(new DestroyRunnable(this));
    }
}
