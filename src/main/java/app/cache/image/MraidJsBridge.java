/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface, and passes
 * each one to the current MraidEventListener method of the matching name. Each call reads the
 * listener field at that moment. While no listener is set, calls are dropped without any error.
 * setListener can swap or clear the listener at any time.
 */
package app.cache.image;

import android.webkit.JavascriptInterface;

import app.webview.JavascriptBridge;

/**
 * Bridges MRAID commands from JavaScript to Kotlin/Java code.
 */
public final class MraidJsBridge implements JavascriptBridge {
    /**
     * Null until setListener is called. Passing null later turns forwarding off again.
     */
    public MraidEventListener listener;

    /**
     * Sets a [MraidEventListener] to be invoked during JS commands.
     *
     * @param onMraidEventListener the listener to be invoked.
     */
    public final void setListener(MraidEventListener onMraidEventListener) {
        listener = onMraidEventListener;
    }

    @JavascriptInterface
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @JavascriptInterface
    public void createCalendarEvent(String params) {
        if (listener != null) {
            listener.onCreateCalendarEvent(params);
        }
    }

    @JavascriptInterface
    public void open(String url) {
        if (listener != null) {
            listener.onOpen(url);
        }
    }

    @JavascriptInterface
    public void playVideo(String url) {
        if (listener != null) {
            listener.onPlayVideo(url);
        }
    }

    /**
     * Parameter names differ from the listener's: allowOrientationChange goes to
     * shouldAllowOrientationChange, and forceOrientation goes to forcedOrientation.
     */
    @JavascriptInterface
    public void setOrientationProperties(boolean allowOrientationChange, String forceOrientation) {
        if (listener != null) {
            listener.onOrientationChanged(allowOrientationChange, forceOrientation);
        }
    }

    @JavascriptInterface
    public void storePicture(String uri) {
        if (listener != null) {
            listener.onStorePicture(uri);
        }
    }

    @JavascriptInterface
    public void useCustomClose(boolean customClose) {
        if (listener != null) {
            listener.onCustomCloseChanged(customClose);
        }
    }
}
