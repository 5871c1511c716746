package app.ui.web;

import f.f.a.a_2;
import f.f.b.h;
import f.t;

public final class LoadUrlAction extends h implements a_2 {
    public final ControlledWebView webView;

    public final String url;

    public LoadUrlAction(ControlledWebView controlledWebView, String url) {
        super(0);
        this.webView = controlledWebView;
        this.url = url;
    }

    @Override // f.f.a.a_2
    public Object invoke() {
        // Calls the WebView loadUrl directly, because the override would check the destroyed flag
        // again.
        ControlledWebView.loadUrlInternal(this.webView, this.url);
        return t.a;
    }
}
