package app.ui.web;

import f.f.a.a_2;
import f.f.b.h;
import f.t;

public final class RemoveJsInterfaceAction extends h implements a_2 {
    public final ControlledWebView webView;

    public final String jsInterfaceName;

    public RemoveJsInterfaceAction(ControlledWebView controlledWebView, String jsInterfaceName) {
        super(0);
        this.webView = controlledWebView;
        this.jsInterfaceName = jsInterfaceName;
    }

    @Override // f.f.a.a_2
    public Object invoke() {
        // The WebView is only told to remove a name this view registered. Unknown names leave it
        // untouched.
        if (ControlledWebView.getJsInterfaces(this.webView).remove(this.jsInterfaceName)) {
            ControlledWebView.removeJavascriptInterfaceInternal(this.webView, this.jsInterfaceName);
        }
        return t.a;
    }
}
