package app.analytics.timing;

/**
 * Responsible for tracking an active video playback at various points of time.
 */
public interface PlaybackProgressTracker extends ProgressListener {
}
