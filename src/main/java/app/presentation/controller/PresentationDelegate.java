package app.presentation.controller;

import com.hyprmx.android.sdk.placement.Placement;

/**
 * Delegate handed to the presentation controller.
 */
public interface PresentationDelegate {
    /**
     * The placement of the given name.
     */
    Placement getPlacement(String placementName);
}
