/*
 * Clears the owner web view's history once after a page finishes, whenever the owner has flagged
 * it.
 */
package app.webview.closeable;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class CloseableWebViewClient extends WebViewClient {

    public final CloseableWebView owner;

    public CloseableWebViewClient(CloseableWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        if (owner.clearHistoryPending) {
            // Clear the history before calling super.
            owner.clearHistoryPending = false;
            owner.webView.clearHistory();
        }
        super.onPageFinished(view, url);
    }
}
