/*
 * Lets JavaScript read typed preference values and subscribe to changes, under the name
 * HYPRSharedDataController. Construction registers this object with the engine and launches
 * PreferencesRegistration on the IO dispatcher. getSharedValue wraps a stored value as JSON, and
 * monitorSharedValue records a listener name per key. onSharedPreferenceChanged turns a change to
 * a monitored key into a JSON message that a launched PreferenceChangeNotifier delivers. release
 * clears the listeners and unregisters this object from preference changes.
 */
package app.storage;

import app.control.JsEngine;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.hyprmx.android.sdk.assert_.ThreadAssert;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared data controller for the web view, exposed to JavaScript
 * as {@code HYPRSharedDataController}.
 */
public final class SharedDataController implements Releasable, SharedPreferences.OnSharedPreferenceChangeListener, CoroutineScope {

    /**
     * The scope for this SharedDataController.
     */
    public final CoroutineScope scope;

    /**
     * The JavaScript engine of the webview.
     */
    public final JsEngine jsEngine;

    /**
     * The thread assert for this class.
     */
    public final ThreadAssert threadAssert;

    /**
     * A preferences field property delegate.
     */
    public final Lazy<SharedPreferences> preferencesLazy;

    /**
     * Listener names of the web view, keyed by the preference key they monitor.
     */
    public final Map<String, String> listeners;

    public SharedDataController(Context appContext, JsEngine jsEngine, CoroutineScope scope, ThreadAssert threadAssert) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(threadAssert, "assert");

        // The given scope plus a coroutine name; getCoroutineContext returns this context, so
        // every launch here runs in it.
        this.scope = CoroutineScopeKt.plus(scope, new CoroutineName("PreferencesController"));
        this.jsEngine = jsEngine;
        this.threadAssert = threadAssert;
        this.preferencesLazy = LazyKt.lazy(new SharedPreferencesProvider(appContext));

        // Synchronized because JavaScript-interface calls arrive on a background thread, while
        // preference-change callbacks run on the main thread.
        this.listeners = Collections.synchronizedMap(new HashMap<>());

        this.jsEngine.addJavascriptInterface(this, "HYPRSharedDataController");
        // Registration runs on the IO dispatcher, so it may complete after the constructor
        // returns.
        BuildersKt.launch(this, Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> {
            new PreferencesRegistration(this).register();
            return Unit.INSTANCE;
        });
    }

    /**
     * Release the shared preferences controller.
     * Clears the listeners and unregisters from preference changes.
     */
    @Override
    public void release() {
        this.listeners.clear();
        this.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public final Map<String, String> getListeners() {
        return this.listeners;
    }

    public final SharedPreferences getPreferences() {
        return this.preferencesLazy.getValue();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    @JavascriptInterface
    public final String getSharedValue(String key) throws JSONException {
        Intrinsics.checkNotNullParameter(key, "key");
        this.threadAssert.runningOnBackgroundThread();
        JSONObject jsonObject = new JSONObject();

        // getAll reveals the stored type, which picks the typed getter. A stored Integer 5 gives
        // {"value":5}. A missing key, or an unlisted type such as a string set, leaves value null,
        // and JSONObject.put with null removes the name, giving {}.
        Object storedValue = this.getPreferences().getAll().get(key);

        Object value = null;
        if (storedValue instanceof Boolean) {
            value = this.getPreferences().getBoolean(key, false);
        } else if (storedValue instanceof String) {
            value = this.getPreferences().getString(key, "");
        } else if (storedValue instanceof Integer) {
            value = this.getPreferences().getInt(key, 0);
        } else if (storedValue instanceof Float) {
            value = this.getPreferences().getFloat(key, 0.0F);
        } else if (storedValue instanceof Long) {
            value = this.getPreferences().getLong(key, 0L);
        }

        jsonObject.put("value", value);
        return jsonObject.toString();
    }

    @JavascriptInterface
    public final void monitorSharedValue(String listener, String key) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(key, "key");
        // One listener per key: a later call for the same key replaces the earlier listener name.
        this.listeners.put(key, listener);
    }

    /**
     * {@inheritDoc}
     * For a monitored key, builds a JSON message with the key and its new value
     * and hands it to the web view.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        try {
            if (this.listeners.containsKey(key) && preferences != null) {
                // A removed key yields null here, so the message then carries only the key.
                Object newValue = preferences.getAll().get(key);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", key);
                jsonObject.put("value", newValue);
                String message = jsonObject.toString();
                // EmptyCoroutineContext adds nothing, so delivery runs in this controller's scope
                // context.
                BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (s, c) -> new PreferenceChangeNotifier(this, key, message).notifyChange(c));
            }
        } catch (Throwable thrown) {
            // Rethrows JSONException, or anything else, unchanged and unwrapped, even though the
            // method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
