/*
 * Visibility listener that returns to the ad when a link was opened elsewhere and the web view has
 * no history.
 */
package app.webview

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

/**
 * Returns to the ad when a link left for another app and the view has no page of its own to go back
 * to.
 */
class ClosableNavBarListener(
    private val navBarWebView: ClosableNavBarWebView,
    private val baseViewController: HyprMXBaseViewController,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        // A true value, or a false value while the web view has history, does nothing.
        if (!visible && !navBarWebView.webView.canGoBack()) {
            baseViewController.showPrimaryView(true)
        }
    }
}
