package app.ui.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Client of the web view that shows new windows and click-throughs: http(s) pages load in the view,
 * other links (app stores, phone, mail) go to the app that handles them.
 */
class HyprMXWebViewClient : WebViewClient() {
    private var visibilityChangedListener: ((Boolean) -> Unit)? = null

    /** Hears false when a link was handed to another app. */
    fun setVisibilityChangedListener(listener: (Boolean) -> Unit) {
        visibilityChangedListener = listener
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning false lets the web view load the page itself; returning true below means the
        // link was handled here.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            HyprMXLog.e("No activity found to open $url")
        }
        // The listener hears false even when no app could open the link, since the catch only
        // logs.
        visibilityChangedListener?.invoke(false)
        return true
    }
}
