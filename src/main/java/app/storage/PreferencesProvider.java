/*
 * Opens the SDK's internal preferences file from the captured context when the lazy delegate first
 * calls invoke.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the SDK's internal SharedPreferences from the given {@link Context}.
 */
public final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public final Context context;

    /**
     * @param context - The application Context.
     */
    public PreferencesProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public SharedPreferences invoke() {
        // MODE_PRIVATE keeps the file readable only by this app; every call names the same file.
        return this.context.getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE);
    }
}
