/*
 * Lifecycle observer contract: implementers report a power save flag and provide an update step.
 */
package app.webview.listener;

import android.webkit.WebView;

import androidx.lifecycle.LifecycleObserver;

/**
 * Listener for power save mode, bound to a WebView through {@link #attachWebView}.
 */
public interface PowerSaveModeListener extends LifecycleObserver {
    void attachWebView(WebView webView);

    boolean isPowerSaveMode();
    void updatePowerSaveMode();
}
