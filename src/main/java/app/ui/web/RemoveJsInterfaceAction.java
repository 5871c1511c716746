/*
 * Deferred action that unregisters a JavaScript interface from a ControlledWebView, invoked only
 * while the view is not destroyed.
 */
package app.ui.web;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RemoveJsInterfaceAction extends Lambda implements Function0 {
    public final ControlledWebView webView;

    public final String jsInterfaceName;

    public RemoveJsInterfaceAction(ControlledWebView controlledWebView, String jsInterfaceName) {
        super(0);
        this.webView = controlledWebView;
        this.jsInterfaceName = jsInterfaceName;
    }

    @Override
    public Object invoke() {
        // Set.remove returns false for a name that was never added, so the WebView is only asked
        // to remove names it actually has.
        if (this.webView.jsInterfaces.remove(this.jsInterfaceName)) {
            ControlledWebView.removeJavascriptInterfaceInternal(this.webView, this.jsInterfaceName);
        }
        return Unit.INSTANCE;
    }
}
