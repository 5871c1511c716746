/*
 * Groups the view, presenter and parent-presenter roles of the in-ad browser. The presenter opens
 * URLs and answers back presses, and the parent hears when the browser is shown and hidden.
 */
package com.hyprmx.android.sdk.webview;

/**
 * The in-ad browser: a web view over the ad that loads http(s) pages and closes back to the ad.
 */
public interface CloseableWebViewContract {

    interface View {
        void setPresenter(Object presenter);
    }

    interface Presenter {
        void showUrl(String url);

        boolean handleBackPressed();
    }

    /**
     * The ad screen, told when the web view covers it and when it is gone again.
     */
    interface ParentPresenter {
        void onWebViewShown();

        void onWebViewHidden();
    }
}
