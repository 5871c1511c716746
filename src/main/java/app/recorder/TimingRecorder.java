/*
 * Contract for measuring time across any number of start and stop periods.
 */
package app.recorder;

/**
 * Records the time spent between its starts and stops.
 */
public interface TimingRecorder {
    void start();

    void stop();

    /**
     * The recorded milliseconds, including the running period if started.
     */
    long elapsedMillis();
}
