/*
 * Static slot holding the current presentation, reached through the shared instance, whose release
 * clears it.
 */
package app.ui.web;

/**
 * Hands the presentation being shown to the offer viewer.
 */
public final class AdViewHelper {
    public static final AdViewHelper instance = new AdViewHelper();

    public static Presentation presentation;

    /**
     * Drops the presentation once it is closed.
     */
    public void release() {
        presentation = null;
    }
}
