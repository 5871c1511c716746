/*
 * Keeps a cached power save flag current: attaching uses the web view only to reach the
 * application context, registers this receiver there for mode changes and reads the flag once;
 * each broadcast reads it again, so isPowerSaveMode just returns the last value read.
 */
package app.webview.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.webkit.WebView;

/**
 * Follows the system's power save mode broadcasts once attached to the engine's WebView.
 */
public final class DefaultPowerSaveModeListener extends BroadcastReceiver implements PowerSaveModeListener {
    public PowerManager powerManager;
    public boolean powerSaveMode;

    @Override
    public void attachWebView(WebView webView) {
        Context context = webView.getContext().getApplicationContext();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        IntentFilter filter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        context.registerReceiver(this, filter);
        updatePowerSaveMode();
    }

    @Override
    public boolean isPowerSaveMode() {
        return powerSaveMode;
    }

    /**
     * Reads the device's power save mode again.
     */
    @Override
    public void updatePowerSaveMode() {
        // powerManager is set only in attachWebView, so that call must come before any direct call
        // to this method.
        powerSaveMode = powerManager.isPowerSaveMode();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updatePowerSaveMode();
    }
}
