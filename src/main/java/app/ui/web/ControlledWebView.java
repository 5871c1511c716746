/*
 * A WebView subclass that sets up JavaScript, DOM storage, wide viewport, zoom, multiple windows,
 * autoplay and cookies, and guards URL loading, JavaScript interface changes and destruction
 * behind a destroyed flag. Each guarded override builds a small action object and invokes it only
 * while destroyed is false; otherwise it just logs an error. The action classes reach the real
 * WebView methods through the static helpers, which call private super$ bridges and so skip the
 * guards. The jsInterfaces set mirrors the names registered with the WebView, so duplicate adds
 * are skipped and destruction can unregister every name.
 */
package app.ui.web;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ControlledWebView extends WebView {

    /**
     * A null or blank value leaves the WebView's default user agent string in place.
     */
    public final String userAgent;

    /**
     * Kept in step with the WebView by AddJsInterfaceAction and RemoveJsInterfaceAction, and
     * emptied by clearJsInterfaces during destruction.
     */
    public final Set<String> jsInterfaces;

    /**
     * Last visibility seen; the listener fires only when a new value differs from this.
     */
    public boolean visible;

    /**
     * Set by DestroyAction; once true, loadUrl, addJavascriptInterface, removeJavascriptInterface
     * and destroy only log.
     */
    public boolean destroyed;

    /**
     * URL that was showing when stopLoading was last called; clearHistory resets it to null.
     */
    public String cancelledUrl;

    public Function1<? super Boolean, Unit> visibilityChangedListener;

    public ControlledWebView(Context context, String userAgent) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.userAgent = userAgent;
        WebSettings settings = getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(true);
        String agent = this.userAgent;
        if (agent != null && !StringsKt.isBlank(agent)) {
            settings.setUserAgentString(this.userAgent);
        }
        settings.setMediaPlaybackRequiresUserGesture(false);
        // On API 21 and later, mixed content runs in compatibility mode and third-party cookies
        // are accepted for this view; older versions only get general cookie acceptance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        this.jsInterfaces = new HashSet<>();
        // This is the starting state that onVisibilityChanged compares against.
        this.visible = getVisibility() == View.VISIBLE;
    }

    @Override
    public void addJavascriptInterface(Object jsInterface, String jsInterfaceName) {
        Intrinsics.checkNotNullParameter(jsInterface, "jsInterface");
        Intrinsics.checkNotNullParameter(jsInterfaceName, "jsInterfaceName");
        // The action is built before the check but runs only while the view is not destroyed.
        AddJsInterfaceAction addJsInterfaceAction = new AddJsInterfaceAction(this, jsInterfaceName, jsInterface);
        if (!this.destroyed) {
            addJsInterfaceAction.invoke();
            return;
        }
        HyprMXLog.e("addJavascriptInterface called when webview destroyed");
    }

    /**
     * The static helpers are called by the action classes and go straight to WebView's own
     * implementation, so they skip the destroyed checks and the jsInterfaces bookkeeping in the
     * overrides.
     */
    public static final void destroyInternal(ControlledWebView webView) {
        webView.super$destroy();
    }

    public static final void addJavascriptInterfaceInternal(ControlledWebView webView, Object jsInterface, String jsInterfaceName) {
        webView.super$addJavascriptInterface(jsInterface, jsInterfaceName);
    }

    /**
     * Each name is removed through the bridge rather than the override, because the override's
     * action would remove from the set while this loop is iterating over it; the set is cleared
     * only after the loop.
     */
    public static final void clearJsInterfaces(ControlledWebView webView) {
        Set<String> jsInterfaces = webView.jsInterfaces;
        Iterator<String> it = jsInterfaces.iterator();
        while (it.hasNext()) {
            webView.super$removeJavascriptInterface(it.next());
        }
        jsInterfaces.clear();
    }

    public static final void loadUrlInternal(ControlledWebView webView, String url) {
        webView.super$loadUrl(url);
    }

    @Override
    public void destroy() {
        // Only the first call runs the teardown; later calls are logged and ignored.
        DestroyAction destroyAction = new DestroyAction(this);
        if (!this.destroyed) {
            destroyAction.invoke();
            return;
        }
        HyprMXLog.e("Multiple calls to on HyprMXWebView.destroy().  Ignoring.");
    }

    public static final void removeJavascriptInterfaceInternal(ControlledWebView webView, String jsInterfaceName) {
        webView.super$removeJavascriptInterface(jsInterfaceName);
    }

    @Override
    public void clearHistory() {
        this.cancelledUrl = null;
        super.clearHistory();
    }

    public final String getCancelledUrl() {
        return this.cancelledUrl;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    /**
     * The stored listener accepts any supertype of Boolean, so it is cast to the narrower type for
     * callers.
     */
    public final Function1<Boolean, Unit> getVisibilityChangedListener() {
        return (Function1<Boolean, Unit>) this.visibilityChangedListener;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        Intrinsics.checkNotNullParameter(changedView, "changedView");
        super.onVisibilityChanged(changedView, visibility);
        // Anything other than VISIBLE counts as hidden, so going from INVISIBLE to GONE maps false
        // to false and does not fire the listener.
        boolean nowVisible = true;
        if (visibility != View.VISIBLE) {
            nowVisible = false;
        }
        if (nowVisible != this.visible) {
            this.visible = nowVisible;
            Function1<? super Boolean, Unit> listener = this.visibilityChangedListener;
            if (listener != null) {
                listener.invoke(Boolean.valueOf(this.visible));
            }
        }
    }

    @Override
    public void stopLoading() {
        HyprMXLog.d(new StringBuilder("stopLoading called for ").append(getUrl()).toString());
        // The current URL is saved before the super call stops the load.
        this.cancelledUrl = getUrl();
        super.stopLoading();
    }

    @Override
    public void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // When invoked, the action forwards to WebView.loadUrl through loadUrlInternal.
        LoadUrlAction loadUrlAction = new LoadUrlAction(this, url);
        if (!this.destroyed) {
            loadUrlAction.invoke();
            return;
        }
        HyprMXLog.e("Load URL called when webview destroyed");
    }

    @Override
    public void removeJavascriptInterface(String jsInterfaceName) {
        Intrinsics.checkNotNullParameter(jsInterfaceName, "jsInterfaceName");
        // The action unregisters the name from the WebView only if it is in jsInterfaces, so
        // unknown names are ignored.
        RemoveJsInterfaceAction removeJsInterfaceAction = new RemoveJsInterfaceAction(this, jsInterfaceName);
        if (!this.destroyed) {
            removeJsInterfaceAction.invoke();
            return;
        }
        HyprMXLog.e("removeJavascriptInterface called when webview destroyed");
    }

    public final void setVisibilityChangedListener(Function1<? super Boolean, Unit> listener) {
        this.visibilityChangedListener = listener;
    }

    // Bridges that let the static helpers reach the WebView implementations.
    private void super$removeJavascriptInterface(String jsInterfaceName) {
        super.removeJavascriptInterface(jsInterfaceName);
    }

    private void super$destroy() {
        super.destroy();
    }

    private void super$addJavascriptInterface(Object jsInterface, String jsInterfaceName) {
        super.addJavascriptInterface(jsInterface, jsInterfaceName);
    }

    private void super$loadUrl(String url) {
        super.loadUrl(url);
    }
}
