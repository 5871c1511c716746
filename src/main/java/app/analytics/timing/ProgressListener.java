/*
 * Callbacks for each stage of a video playback: start, quartiles, elapsed seconds, stalls, pauses
 * and seeks, through to completion, skip or error. AdProgressTracking acts on four of them.
 */
package app.analytics.timing;

/**
 * Hears the events of a video playback.
 */
public interface ProgressListener {
    void onStart();

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onSecondElapsed(long seconds);

    void onFirstFrame();

    void onStalled();

    void onCompleted();

    void onError();

    void notifyClosed();

    void onPlaybackStarted();

    void onResumed();

    void onPaused();

    void onSeeked();

    void onSkipped();

    void onVolumeChanged(float volume);
}
