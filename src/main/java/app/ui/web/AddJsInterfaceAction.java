/*
 * Deferred action that registers a JavaScript interface on a ControlledWebView, which builds it
 * and invokes it only while the view is not destroyed.
 */
package app.ui.web;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AddJsInterfaceAction extends Lambda implements Function0 {
    public final ControlledWebView webView;

    public final String jsInterfaceName;

    public final Object jsInterface;

    public AddJsInterfaceAction(ControlledWebView controlledWebView, String jsInterfaceName, Object jsInterface) {
        super(0);
        this.webView = controlledWebView;
        this.jsInterfaceName = jsInterfaceName;
        this.jsInterface = jsInterface;
    }

    @Override
    public Object invoke() {
        // Set.add returns false when the name is already registered, so a repeated name is never
        // passed to the WebView a second time.
        if (this.webView.jsInterfaces.add(this.jsInterfaceName)) {
            ControlledWebView.addJavascriptInterfaceInternal(this.webView, this.jsInterface, this.jsInterfaceName);
        }
        return Unit.INSTANCE;
    }
}
