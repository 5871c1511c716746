package app.preload;

import java.io.Closeable;

/**
 * Closeable disk cache.
 */
public interface DiskCacheApi extends Closeable {

}
