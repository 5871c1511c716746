package app.storage;

import app.control.JavascriptEngineWebView;
import app.control.JsEngine;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import f.h_2;

/**
 * A local storage bridge for the webview, backed by SharedPreferences
 * and exposed to JavaScript as {@code hyprMXLocalStorage}.
 */
public final class LocalStorageBridge {
    /**
     * Preferences field delegate.
     */
    public final f.g_2 preferencesLazy;

    /**
     * Creates an instance of a [LocalStorageBridge].
     *
     * @param appContext - The application context.
     * @param jsEngine - The JavaScript engine the bridge is added to.
     */
    public LocalStorageBridge(Context appContext, JsEngine jsEngine) {
        f.f.b.g_2.d(appContext, "appContext");
        f.f.b.g_2.d(jsEngine, "jsEngine");
        this.preferencesLazy = h_2.a(new PreferencesProvider(appContext));
        ((JavascriptEngineWebView) jsEngine).addJsInterface(this, "hyprMXLocalStorage");
    }

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.preferencesLazy.getValue();
    }

    @JavascriptInterface
    public final String getItem(String key) {
        f.f.b.g_2.d(key, "key");
        if (key.hashCode() != 677589145 || !key.equals("ad_id_opted_out")) {
            return this.getPreferences().getString(key, (String) null);
        } else {
            return this.getPreferences().getString(key, "false");
        }
    }

    @JavascriptInterface
    public final void setItem(String key, String value) {
        f.f.b.g_2.d(key, "key");
        f.f.b.g_2.d(value, "value");
        this.getPreferences().edit().putString(key, value).apply();
    }

}
