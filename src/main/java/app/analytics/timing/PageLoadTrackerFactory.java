package app.analytics.timing;

import analytics.Tagged;

import app.recorder.StopwatchRecorder;

public final class PageLoadTrackerFactory implements TrackerFactory {
    public final Tagged eventController;

    public PageLoadTrackerFactory(Tagged eventController) {
        this.eventController = eventController;
    }

    /**
     * Each tracker gets four new recorders so no timings carry over between pages. All trackers
     * share the one event controller.
     */
    public PageLoadResult createTracker(String urlToTrack) {
        Tagged eventController = this.eventController;
        return new PageTimingTracker(urlToTrack,
                new StopwatchRecorder(),
                new StopwatchRecorder(),
                new StopwatchRecorder(),
                new StopwatchRecorder(),
                eventController);
    }
}
