package app.ui.web;

import f.f.a.a_2;
import f.f.b.h;
import f.t;

public final class AddJsInterfaceAction extends h implements a_2 {
    public final ControlledWebView webView;

    public final String jsInterfaceName;

    public final Object jsInterface;

    public AddJsInterfaceAction(ControlledWebView controlledWebView, String jsInterfaceName, Object jsInterface) {
        super(0);
        this.webView = controlledWebView;
        this.jsInterfaceName = jsInterfaceName;
        this.jsInterface = jsInterface;
    }

    @Override // f.f.a.a_2
    public Object invoke() {
        // Set.add is false for a name already registered, so a second object under that name is
        // dropped and the first stays bound.
        if (ControlledWebView.getJsInterfaces(this.webView).add(this.jsInterfaceName)) {
            ControlledWebView.addJavascriptInterfaceInternal(this.webView, this.jsInterface, this.jsInterfaceName);
        }
        return t.a;
    }
}
