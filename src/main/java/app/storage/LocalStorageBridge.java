/*
 * Gives JavaScript in the engine a string key-value store under the name hyprMXLocalStorage,
 * backed by a SharedPreferences file opened lazily. getItem and setItem both go through
 * getPreferences, which forces the lazy value.
 */
package app.storage;

import app.control.JsEngine;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A local storage bridge for the webview, backed by SharedPreferences
 * and exposed to JavaScript as {@code hyprMXLocalStorage}.
 */
public final class LocalStorageBridge {
    /**
     * Preferences field delegate.
     */
    public final Lazy<SharedPreferences> preferencesLazy;

    /**
     * Creates an instance of a [LocalStorageBridge].
     *
     * @param appContext - The application context.
     * @param jsEngine - The JavaScript engine the bridge is added to.
     */
    public LocalStorageBridge(Context appContext, JsEngine jsEngine) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        // Lazy, so constructing the bridge does not open the preferences file; PreferencesProvider
        // runs on the first getItem or setItem.
        this.preferencesLazy = LazyKt.lazy(new PreferencesProvider(appContext));
        jsEngine.addJavascriptInterface(this, "hyprMXLocalStorage");
    }

    public final SharedPreferences getPreferences() {
        return this.preferencesLazy.getValue();
    }

    @JavascriptInterface
    public final String getItem(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Missing keys read as null, except ad_id_opted_out, which reads as the string false until
        // a value is set.
        if (!key.equals("ad_id_opted_out")) {
            return this.getPreferences().getString(key, null);
        } else {
            return this.getPreferences().getString(key, "false");
        }
    }

    @JavascriptInterface
    public final void setItem(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // apply updates memory at once and writes to disk asynchronously, so a following getItem
        // already sees the new value.
        this.getPreferences().edit().putString(key, value).apply();
    }

}
