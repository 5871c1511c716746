package app.cache.image;

/**
 * MRAID event for delegating handling other than internally.
 */
public interface MraidEventListener {
    /**
     * Delegate the method to open the given URL.
     *
     * @param url the URL to be opened.
     */
    void onOpen(String url);

    /**
     * Delegate the method to open a video.
     *
     * @param url URL to the ad content.
     */
    void onPlayVideo(String url);

    /**
     * Delegate the method to show a custom close button.
     *
     * @param showCustomClose true if showing the custom close button, false otherwise.
     */
    void onCustomCloseChanged(boolean showCustomClose);

    /**
     * Delegate the method to store an image.
     *
     * @param url URL to the image to store.
     */
    void onStorePicture(String url);

    /**
     * Delegate the method to create a calendar event.
     *
     * @param eventPayload configuration for the event.
     */
    void onCreateCalendarEvent(String eventPayload);

    /**
     * Delegate the method to change orientation properties.
     *
     * @param shouldAllowOrientationChange is orientation changing allowed.
     * @param forcedOrientation            the forced orientation setting.
     */
    void onOrientationChanged(boolean shouldAllowOrientationChange, String forcedOrientation);

    /**
     * Delegate the method to close the ad.
     */
    void onClose();
}
