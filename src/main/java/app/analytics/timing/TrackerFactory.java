package app.analytics.timing;

/**
 * Creates a tracker for each page that is loaded.
 */
public interface TrackerFactory {
}
