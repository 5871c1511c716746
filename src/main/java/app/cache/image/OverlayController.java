package app.cache.image;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A controller for overlay views.
 */
public interface OverlayController {
    /**
     * Shows the overlay.
     *
     * @param activity the current activity.
     * @param onDismissRequest callback for the overlay.
     */
    void showOverlay(final Activity activity, Function0<Unit> onDismissRequest);

    /**
     * @return true if the overlay is currently visible.
     */
    boolean isOverlayVisible();

    /**
     * Hides the overlay.
     */
    void hideOverlay();
}
