/*
 * Sends playback events to every registered ProgressListener and drops repeats of one-shot events.
 * Each once-only event has its own boolean flag, which is set before the listeners are called, so
 * later calls are ignored. Resume, pause and seek are passed on every time. updateProgress turns a
 * total and a current position into start, quartile and per-second notifications, using the same
 * kind of flags plus a set of seconds already reported. Flags are never reset, and nothing is
 * replayed to listeners added late.
 */
package app.analytics.timing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A centralized event system for a given player.
 *
 * Responsible for guaranteeing certain events fire only once, and
 * firing progress reports for playback.
 */
public final class PlaybackProgressTrackerHub implements PlaybackProgressTracker {
    /**
     * Fan-out loops call listeners in the order they were added. Duplicates are allowed, and a
     * listener added twice gets each event twice.
     */
    public final List<ProgressListener> listeners = new ArrayList<>();
    public boolean closeFired;
    public boolean errorFired;
    public boolean startFired;
    public boolean playbackStartFired;
    public boolean completedFired;
    public boolean skipFired;
    public boolean firstFrameFired;
    public boolean stalledFired;

    public boolean firstQuartileFired;

    public boolean midpointFired;

    public boolean thirdQuartileFired;
    /**
     * Whole seconds already reported, so onSecondElapsed fires once per second value, even when
     * updates arrive several times a second or playback seeks back.
     */
    public final Set<Long> reportedSeconds = new HashSet<>();

    public void addListener(ProgressListener tracker) {
        listeners.add(tracker);
    }

    /**
     * current is divided by 1000 to get whole seconds, and by total to get the played fraction.
     */
    public void updateProgress(long total, long current) {
        // Guard against invalid progress
        if (total <= 0L) {
            // A zero or negative total would make the ratio infinite or NaN, so no event fires,
            // not even onStart, until a positive total arrives.
            return;
        }
        // Integer division truncates, so 2999 becomes second 2.
        long secondsElapsed = current / 1000;
        // For example, current 3000 of total 10000 gives 0.3, which passes only the first
        // quartile.
        float percentageTotal = (float) current / total;
        if (!startFired) {
            startFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onStart();
            }
        }

        // The test is strictly greater than, so exactly 0.25 does not fire. One update can fire
        // several quartiles: a jump to 0.8 fires first quartile, midpoint and third quartile, in
        // that order.
        if (!firstQuartileFired && percentageTotal > 0.25f) {
            // Progress makes it pass 25%
            firstQuartileFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onFirstQuartile();
            }
        }
        if (!midpointFired && percentageTotal > 0.50f) {
            // Progress makes it pass 50%
            midpointFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onMidpoint();
            }
        }
        if (!thirdQuartileFired && percentageTotal > 0.75f) {
            thirdQuartileFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onThirdQuartile();
            }
        }
        if (!reportedSeconds.contains(secondsElapsed)) {
            reportedSeconds.add(secondsElapsed);
            for (ProgressListener tracker : listeners) {
                tracker.onSecondElapsed(secondsElapsed);
            }
        }
    }

    @Override
    public void onFirstFrame() {
        if (!firstFrameFired) {
            firstFrameFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onFirstFrame();
            }
        }
    }

    @Override
    public void onStalled() {
        if (!stalledFired) {
            stalledFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onStalled();
            }
        }
    }

    @Override
    public void onCompleted() {
        if (!completedFired) {
            completedFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onCompleted();
            }
        }
    }

    @Override
    public void onError() {
        if (!errorFired) {
            errorFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onError();
            }
        }
    }

    @Override
    public void notifyClosed() {
        if (!closeFired) {
            closeFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.notifyClosed();
            }
        }
    }

    @Override
    public void onPlaybackStarted() {
        if (!playbackStartFired) {
            playbackStartFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onPlaybackStarted();
            }
        }
    }

    /**
     * Not guarded by a flag: every resume, pause and seek is passed on, unlike the one-shot
     * events.
     */
    @Override
    public void onResumed() {
        for (ProgressListener tracker : listeners) {
            tracker.onResumed();
        }
    }

    @Override
    public void onPaused() {
        for (ProgressListener tracker : listeners) {
            tracker.onPaused();
        }
    }

    @Override
    public void onSeeked() {
        for (ProgressListener tracker : listeners) {
            tracker.onSeeked();
        }
    }

    @Override
    public void onSkipped() {
        if (!skipFired) {
            skipFired = true;
            for (ProgressListener tracker : listeners) {
                tracker.onSkipped();
            }
        }
    }

    /**
     * Volume changes are not passed on to listeners.
     */
    @Override
    public void onVolumeChanged(float volume) {}

    // Derived from updateProgress, so ignored when reported directly.
    @Override
    public void onSecondElapsed(long seconds) {}

    /**
     * Start and quartile events reach listeners only through updateProgress. Direct calls to these
     * methods do nothing.
     */
    @Override
    public void onStart() {}

    @Override
    public void onFirstQuartile() {}

    @Override
    public void onMidpoint() {}

    @Override
    public void onThirdQuartile() {}
}
