/*
 * Wraps a container layout holding a web view and a close button, configuring the web view and
 * wiring up the client and the click listener. The clearHistoryPending flag is shared state: the
 * presenter and loadUrl set it, and the web view client clears it after the next page finishes.
 */
package app.webview.closeable;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyprmx.android.R;
import com.hyprmx.android.sdk.webview.CloseableWebViewContract;

import kotlin.jvm.internal.Intrinsics;

public final class CloseableWebView implements CloseableWebViewContract.View {

    public final LinearLayout container;
    public final WebView webView;
    public boolean clearHistoryPending;
    public CloseableWebViewContract.Presenter presenter;

    public CloseableWebView(LinearLayout webViewContainer) {
        Intrinsics.checkParameterIsNotNull(webViewContainer, "webViewContainer");

        container = webViewContainer;

        // The container must hold a WebView with this id; any other view type fails the cast.
        View webViewView = container.findViewById(R.id.hyprmx_webview);
        Intrinsics.checkExpressionValueIsNotNull(webViewView, "webViewContainer.findViewById(R.id.hyprmx_webview)");
        webView = (WebView) webViewView;

        WebSettings webSettings = webView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(webSettings, "webView.settings");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new CloseableWebViewClient(this));
        ((ImageView) container.findViewById(R.id.hyprmx_close_button)).setOnClickListener(new CloseButtonListener(this));
    }

    public void loadUrl(String url, boolean clearHistoryPending) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Passing true makes the page loaded here the first history entry once it finishes.
        this.clearHistoryPending = clearHistoryPending;
        webView.loadUrl(url);
    }

    @Override
    public void setPresenter(Object presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
        this.presenter = (CloseableWebViewContract.Presenter) presenter;
    }
}
