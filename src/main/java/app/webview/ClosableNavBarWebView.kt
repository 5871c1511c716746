/*
 * Builds a vertical black layout with a 45dp navigation bar holding a close image above a
 * ControlledWebView that fills the remaining space. The init block connects both the close click
 * and the web view client's visibility listener to the HyprMXBaseViewController before adding the
 * children. Callers create it through the companion factory, then pass it new-window requests,
 * click-through URLs and back presses, and call destroy to release the web view.
 */
package app.webview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Message
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ui.web.ControlledWebView
import app.ui.web.HyprMXWebViewClient
import app.ui.web.dpToPx
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Shows a web page below a navigation bar with a close button.
 *
 * @param baseViewController controller notified by the close button and the web view client listener
 */
class ClosableNavBarWebView(
    context: Context,
    baseViewController: HyprMXBaseViewController,
    // The web view shown below the navigation bar
    val webView: ControlledWebView,
    val webViewClient: HyprMXWebViewClient
) : LinearLayout(context) {

    companion object {
        /**
         * Takes the same four values as the constructor, with the context supplied as an Activity.
         */
        val factory: (Activity, HyprMXBaseViewController, ControlledWebView, HyprMXWebViewClient) -> ClosableNavBarWebView =
            { activity, baseViewController, webView, webViewClient ->
                ClosableNavBarWebView(activity, baseViewController, webView, webViewClient)
            }
    }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.BLACK)

        val navBar = RelativeLayout(context).also {
            it.setBackgroundColor(Color.BLACK)
        }
        val closeImageParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also { layoutParams ->
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            // A 10dp left margin, converted to pixels for this context, keeps the close image off
            // the left edge.
            layoutParams.setMargins(dpToPx(10, context), 0, 0, 0)
        }

        navBar.addView(CloseImageView(context).also {
            it.setOnClickListener(CloseClickListener(baseViewController))
        }, closeImageParams)

        webView.setBackgroundColor(Color.BLACK)
        setupWebView(baseViewController)

        // Children are added in order, so the nav bar sits on top and the web view takes the rest
        // of the height.
        addView(navBar, RelativeLayout.LayoutParams(MATCH_PARENT, dpToPx(45, context)))
        addView(webView, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    private fun setupWebView(baseViewController: HyprMXBaseViewController) {
        // With multiple windows off, links that target a new window load in this same web view.
        webView.settings.setSupportMultipleWindows(false)

        // The listener receives this view and the controller, so visibility changes reported by
        // the client reach them.
        webViewClient.setVisibilityChangedListener(ClosableNavBarListener(this, baseViewController))
        webView.webViewClient = webViewClient
    }

    fun destroy() {
        webView.destroy()
    }

    /**
     * Hands this view's web view to the transport of a new-window request.
     */
    fun handleCreateWindow(resultMsg: Message) {
        // The cast throws if obj is not a WebViewTransport, so the message must come from a
        // create-window request.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.setWebView(webView)
        resultMsg.sendToTarget()
    }

    fun loadClickThroughUrl(clickThroughUrl: String) {
        webView.loadUrl(clickThroughUrl)
    }

    fun handleBackPressed(baseViewController: HyprMXBaseViewController): Boolean {
        // Both branches return true, so the back press always counts as handled: it walks back
        // through the web history first, and only switches to the primary view when no history
        // remains.
        return if (webView.canGoBack()) {
            HyprMXLog.d("HyprMXWebViewWithClosableNavBar WebView going back. WebView going back.")
            webView.goBack()
            true
        } else {
            HyprMXLog.d("HyprMXWebViewWithClosableNavBar - hiding and showing primary.")
            baseViewController.showPrimaryView(true)
            true
        }
    }
}
