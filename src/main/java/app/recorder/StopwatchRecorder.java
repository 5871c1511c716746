/*
 * Accumulates time between start and stop on the elapsed realtime clock, so wall-clock changes do
 * not affect it. startedAt is -1 while the stopwatch is stopped.
 */
package app.recorder;

import android.os.SystemClock;

/**
 * A stopwatch on the elapsed realtime clock. Starting a running stopwatch or stopping a stopped
 * one changes nothing.
 */
public final class StopwatchRecorder implements TimingRecorder {
    public long startedAt = -1L;
    public long recordedMillis;

    @Override
    public void start() {
        if (startedAt < 0L) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void stop() {
        if (startedAt >= 0L) {
            // Starting at 1000 and stopping at 1500 adds 500. A second start at 2000, queried at
            // 2300, then reports 800.
            recordedMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1L;
        }
    }

    @Override
    public long elapsedMillis() {
        return startedAt < 0L ? recordedMillis : recordedMillis + SystemClock.elapsedRealtime() - startedAt;
    }
}
