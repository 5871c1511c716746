package app.webview

import android.view.View
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

/**
 * Keeps the navigation bar web view shown while pages load in it, and returns to the ad when a link
 * left for another app and the view has no page of its own to go back to.
 */
class ClosableNavBarListener(
    private val navBarWebView: ClosableNavBarWebView,
    private val baseViewController: HyprMXBaseViewController,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        if (visible) {
            navBarWebView.visibility = View.VISIBLE
        } else if (!navBarWebView.webView.canGoBack()) {
            baseViewController.showPrimaryView(true)
        }
    }
}
