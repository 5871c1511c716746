/*
 * Measures how long a page took to load and then how long it stayed on screen, each split into
 * foreground and background time, and sends the totals as a tracking event. The constructor starts
 * the load timer. finish ends the load phase once, records the reason and starts the on-page
 * timer. setForeground moves counting between the foreground and background recorder of whichever
 * phase is live. report builds the timing map and sends it to the EventController under the URL.
 * All of these read and change the same eventData map.
 */
package app.analytics.timing;

import analytics.EventController;

import app.recorder.TimingRecorder;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.json.JSONObject;

/**
 * Track how much time it took to load the page and how long it was shown.
 */
public final class PageTimingTracker implements PageLoadResult {
    /**
     * True while the page is loading, false once finished.
     */
    public boolean active = true;
    /**
     * Set by finish and never cleared, so once loading ends, every setForeground call switches the
     * on-page recorders.
     */
    public boolean onPageActive;
    public final String url;
    public final TimingRecorder loadingRecorder;
    public final TimingRecorder loadingInBackgroundRecorder;
    public final TimingRecorder onPageRecorder;
    public final TimingRecorder onPageBackgroundRecorder;
    public final EventController eventController;
    /**
     * Starts with reason "loaded". finish overwrites the reason, and collectTimings adds two
     * nested timing maps in seconds.
     */
    public Map<String, Object> eventData;

    public PageTimingTracker(String urlToTrack, TimingRecorder loadingRecorder,
            TimingRecorder loadingInBackgroundRecorder, TimingRecorder onPageRecorder,
            TimingRecorder onPageBackgroundRecorder, EventController eventController) {
        this.url = urlToTrack;
        this.loadingRecorder = loadingRecorder;
        this.loadingInBackgroundRecorder = loadingInBackgroundRecorder;
        this.onPageRecorder = onPageRecorder;
        this.onPageBackgroundRecorder = onPageBackgroundRecorder;
        this.eventController = eventController;
        this.eventData = MapsKt.mutableMapOf(TuplesKt.to("reason", "loaded"));
        loadingRecorder.start();
    }

    public void finish(PageLoadResult.LoadReason reason) {
        if (active) {
            active = false;
            // collectTimings returns eventData itself, so the reason is stored in the same map
            // that report later sends.
            collectTimings().put("reason", reason.value);
            loadingInBackgroundRecorder.stop();
            loadingRecorder.stop();
            // From here setForeground drives the on-page recorders. Because active is now false,
            // it leaves the loading recorders alone.
            onPageActive = true;
            onPageRecorder.start();
        }
    }

    public void setForeground(boolean isForeground) {
        if (active) {
            switchRecorders(isForeground, loadingRecorder, loadingInBackgroundRecorder);
        }
        if (onPageActive) {
            switchRecorders(isForeground, onPageRecorder, onPageBackgroundRecorder);
        }
    }

    /**
     * Starts one recorder of the pair and stops the other. For example, isForeground false stops
     * foregroundRecorder and starts backgroundRecorder.
     */
    public final void switchRecorders(boolean isForeground, TimingRecorder foregroundRecorder,
            TimingRecorder backgroundRecorder) {
        if (isForeground) {
            foregroundRecorder.start();
            backgroundRecorder.stop();
        } else {
            foregroundRecorder.stop();
            backgroundRecorder.start();
        }
    }

    public void report() {
        // Logs the timing map, then builds it again to send with the page URL.
        HyprMXLog.d(new JSONObject(collectTimings()).toString());
        eventController.sendTrackingEvent(url, new JSONObject(collectTimings()));
    }

    /**
     * Each call overwrites both nested maps with fresh values. For example, 2500 ms in
     * loadingRecorder becomes foreground 2.5 under page_load_time.
     */
    public final Map<String, Object> collectTimings() {
        // Dump the result (milliseconds converted to seconds)
        eventData.put("page_load_time", MapsKt.mapOf(new Pair[] {
                TuplesKt.to("foreground", (double) loadingRecorder.elapsedMillis() / 1000.0),
                TuplesKt.to("background", (double) loadingInBackgroundRecorder.elapsedMillis() / 1000.0)
        }));
        eventData.put("time_on_page", MapsKt.mapOf(new Pair[] {
                TuplesKt.to("foreground", (double) onPageRecorder.elapsedMillis() / 1000.0),
                TuplesKt.to("background", (double) onPageBackgroundRecorder.elapsedMillis() / 1000.0)
        }));
        return eventData;
    }
}
