package app.presentation.controller;

/**
 * Receives what the SDK's screens report back to the presentation.
 */
public interface ActivityResultListener extends PresentationEventHandler {
    /**
     * Called when the user cancelled the required information screen.
     */
    void onRequiredInfoCancelled();
}
