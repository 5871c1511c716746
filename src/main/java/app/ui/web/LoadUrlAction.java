/*
 * Deferred action that loads a URL through the WebView's own loadUrl; ControlledWebView invokes it
 * only while the view is not destroyed.
 */
package app.ui.web;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class LoadUrlAction extends Lambda implements Function0 {
    public final ControlledWebView webView;

    public final String url;

    public LoadUrlAction(ControlledWebView controlledWebView, String url) {
        super(0);
        this.webView = controlledWebView;
        this.url = url;
    }

    @Override
    public Object invoke() {
        ControlledWebView.loadUrlInternal(this.webView, this.url);
        return Unit.INSTANCE;
    }
}
