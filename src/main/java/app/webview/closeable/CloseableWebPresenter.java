/*
 * Drives the closeable web view: showUrl reveals it, and close or the back button hides it, each
 * time telling the parent presenter. It registers itself with the view on construction and changes
 * the view's fields directly.
 */
package app.webview.closeable;

import android.view.View;

import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.hyprmx.android.sdk.webview.CloseableWebViewContract;

import kotlin.jvm.internal.Intrinsics;

public final class CloseableWebPresenter implements CloseableWebViewContract.Presenter {

    public final CloseableWebViewContract.View view;
    public final CloseableWebViewContract.ParentPresenter parentPresenter;

    public CloseableWebPresenter(CloseableWebViewContract.View view, CloseableWebViewContract.ParentPresenter parentPresenter) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parentPresenter, "parentPresenter");

        this.view = view;
        this.parentPresenter = parentPresenter;
        view.setPresenter(this);
    }

    /**
     * Returns true only when the view was visible, meaning the back press was consumed here.
     */
    public boolean handleBackPressed() {
        boolean isDisplayed = (((CloseableWebView) view).container.getVisibility() == View.VISIBLE);
        // If the closeable webview is shown, go back to the previous page or close the webview.
        if (isDisplayed) {
            if (((CloseableWebView) view).webView.canGoBack()) {
                ((CloseableWebView) view).webView.goBack();
            } else {
                close();
            }
        }
        return isDisplayed;
    }

    /**
     * Setting the flag before loading about:blank makes the web view client clear history when the
     * blank page finishes, so the next showUrl starts without old back entries.
     */
    public void close() {
        ((CloseableWebView) view).clearHistoryPending = true;
        ((CloseableWebView) view).webView.loadUrl("about:blank");
        ((CloseableWebView) view).container.setVisibility(View.GONE);
        parentPresenter.onWebViewHidden();
    }

    public void showUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            HyprMXLog.w("URL(" + url + ") does not start with http or https");
        } else {
            ((CloseableWebView) view).loadUrl(url, true);
            ((CloseableWebView) view).container.setVisibility(View.VISIBLE);
            parentPresenter.onWebViewShown();
        }
    }
}
