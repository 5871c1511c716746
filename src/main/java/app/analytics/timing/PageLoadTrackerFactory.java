/*
 * Builds PageLoadResult trackers. Each createTracker call wires a new PageTimingTracker to four
 * fresh StopwatchRecorder instances and the shared EventController, so no two trackers share
 * timing state.
 */
package app.analytics.timing;

import analytics.EventController;

import app.recorder.StopwatchRecorder;

public final class PageLoadTrackerFactory implements TrackerFactory {
    public final EventController eventController;

    public PageLoadTrackerFactory(EventController eventController) {
        this.eventController = eventController;
    }

    public PageLoadResult createTracker(String urlToTrack) {
        return new PageTimingTracker(urlToTrack,
                new StopwatchRecorder(),
                new StopwatchRecorder(),
                new StopwatchRecorder(),
                new StopwatchRecorder(),
                this.eventController);
    }
}
