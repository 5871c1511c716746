package app.presentation.controller;

/**
 * Callback interface for notifying the presentation layer of relevant status updates.
 */
public interface PresentationEventHandler {
    /**
     * Called when the provided ad has started presenting.
     */
    void onPresentationStarted();

    /**
     * Called when the provided ad has finished presenting.
     */
    void onPresentationFinished();

    /**
     * Called when the presentation of the ad has been closed.
     */
    void onPresentationClosed(boolean isInternalClose);

    /**
     * Called when the provided ad requires info to be displayed.
     */
    void onRequiredInfo(String requiredInfoParams);
}
