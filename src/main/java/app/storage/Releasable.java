package app.storage;

/**
 * Releasable handler.
 */
public interface Releasable {

    /**
     * Releases objects and resources
     * referenced in implementations.
     */
    void release();
}
