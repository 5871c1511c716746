/*
 * Presenter that keeps the listener and UI components for the no-offers screen and reports when it
 * closes.
 */
package app.ui.web;

import app.data.UiComponents;
import app.presentation.controller.ActivityResultListener;

/**
 * Presenter of the no-offers screen.
 */
public final class NoOffersPresenter {
    public final ActivityResultListener activityResultListener;

    public final UiComponents uiComponents;

    public NoOffersPresenter(ActivityResultListener activityResultListener, UiComponents uiComponents) {
        this.activityResultListener = activityResultListener;
        this.uiComponents = uiComponents;
    }

    /**
     * Called when the no-offers screen closes.
     */
    public void onClose() {
        // Closing is passed on as onPresentationClosed(false), and nothing else is sent.
        activityResultListener.onPresentationClosed(false);
    }
}
