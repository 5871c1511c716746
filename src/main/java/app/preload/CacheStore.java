package app.preload;

import java.io.Closeable;

/**
 * Closeable cache manager for cache operations.
 */
public interface CacheStore extends MraidLoadListener, MraidPreloadListener, Closeable {
}
