/*
 * Turns WebView load failures into preload errors on the owning PreloadedMraidView, and logs page
 * start and finish. Only failures tied to the ad's own page are reported: main-frame resource
 * errors, every error from the deprecated callback, and HTTP errors whose URL matches the view's
 * current URL. Page finish and page start only log.
 */
package app.preload;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.jvm.internal.Intrinsics;

public final class MraidWebViewClient extends WebViewClient {
    public final PreloadedMraidView mraidWebView;

    public MraidWebViewClient(PreloadedMraidView mraidWebView) {
        this.mraidWebView = mraidWebView;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");

        // Subresource failures, such as a missing image, are ignored; only a main-frame failure
        // aborts the preload.
        if (request.isForMainFrame()) {
            this.mraidWebView.handlePreloadError("onReceivedError called while loading in MRAID ad");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");

        // This older overload carries no frame information, so every error it receives is
        // reported, with the description appended.
        this.mraidWebView.handlePreloadError("deprecated onReceivedError called while loading in MRAID ad: " + description);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        // Compares exact strings, so a request that differs from the view's URL in any character,
        // such as a trailing slash, is not reported.
        if (request.getUrl() != null
                && Intrinsics.areEqual(request.getUrl().toString(), this.mraidWebView.getUrl())) {
            this.mraidWebView.handlePreloadError("onReceivedHttpError called while loading in MRAID ad");
        }
    }

    /**
     * Logs when a cleared ad or about:blank finishes loading.
     * @param view The WebView that is initiating the callback.
     * @param url The url that finished loading.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        HyprMXLog.d("WebView onPageFinished for url - " + url);
        // The blank-page check comes first, so a cleared ad logs its message even when the
        // finished url is about:blank. Neither branch does more than log.
        if (this.mraidWebView.getBlankPage()) {
            HyprMXLog.i("Mraid ad was cleared before WebView was finished loading.");
        } else if (Intrinsics.areEqual("about:blank", url)) {
            HyprMXLog.i("about:blank finished loading so ignoring firing MRAID events.");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        HyprMXLog.d("WebView onPageStarted for url - " + url);
    }
}
