/*
 * Runs two independent timeouts for one preloaded MRAID view as empty messages on this handler,
 * page ready and hold, told apart by their what codes. Each start method first removes any pending
 * message of its kind, so at most one of each is queued. Expired messages go to the weakly held
 * TimeoutListener, which setListener must supply beforehand.
 */
package app.preload;

import android.os.Handler;
import android.os.Message;

import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds handler messages for a [PreloadedMraidView].
 */
public final class MraidPreloadHandler extends Handler {
    public final ThreadAssert threadAssert;
    /**
     * The two what codes must stay distinct, since handleMessage and removeMessages tell the
     * timers apart only by them.
     */
    public final int PAGE_READY_MSG = 1;
    public final int HOLD_MSG = 2;
    /**
     * Weak, so a pending timeout does not keep the listener alive; if the listener has been
     * collected, the timeout is dropped.
     */
    public WeakReference<TimeoutListener> listener;
    public long holdStartTime;
    public long holdDuration;

    public MraidPreloadHandler(ThreadAssert threadAssert) {
        Intrinsics.checkNotNullParameter(threadAssert, "assert");
        this.threadAssert = threadAssert;
    }

    /**
     * Whole seconds left, truncated toward zero: a 30000 ms hold started 12500 ms ago gives 17500
     * / 1000 = 17. Once the hold has expired the result reaches zero and then goes negative; 1500
     * ms past gives -1. Before startHoldTimer both fields are 0, so the result is a large negative
     * number.
     */
    public final long getRemainingHoldTime() {
        long elapsed = System.currentTimeMillis() - holdStartTime;
        return (holdDuration - elapsed) / 1000L;
    }

    /**
     * Cancels the pending page ready timeout.
     */
    public final void finishPageReadyTimeout() {
        this.threadAssert.runningOnMainThread();
        HyprMXLog.d("finishPageReadyTimeoutForPreloadedMraid");
        this.removeMessages(this.PAGE_READY_MSG);
    }

    /**
     * Sets the listener for this mraid view.
     */
    public final void setListener(TimeoutListener mraidHandlerListener) {
        Intrinsics.checkNotNullParameter(mraidHandlerListener, "mraidHandlerListener");
        this.listener = new WeakReference<>(mraidHandlerListener);
    }

    /**
     * Starts a page ready timer for a [PreloadedMraidView]
     *
     * @param delayInMs - The delay to start the page ready timeout.
     */
    public final void startPageReadyTimer(int delayInMs) {
        this.threadAssert.runningOnMainThread();
        HyprMXLog.d("startPageReadyTimerForPreloadedMraid: " + delayInMs);
        // Cancelling first keeps a restart from leaving an earlier page-ready message queued.
        this.finishPageReadyTimeout();
        this.sendEmptyMessageDelayed(this.PAGE_READY_MSG, delayInMs);
    }

    /**
     * Restarts the hold timer and records when it was started.
     *
     * @param delayInMs - The delay in milliseconds.
     */
    public final void startHoldTimer(int delayInMs) {
        this.threadAssert.runningOnMainThread();
        HyprMXLog.d("startHoldTimerForPreloadedMraid: " + delayInMs);
        this.threadAssert.runningOnMainThread();
        HyprMXLog.d("finishHoldTimeoutForPreloadedMraid");
        this.removeMessages(HOLD_MSG);
        this.sendEmptyMessageDelayed(HOLD_MSG, delayInMs);
        // Recorded after queuing the message; getRemainingHoldTime reads both values.
        this.holdDuration = delayInMs;
        this.holdStartTime = System.currentTimeMillis();
    }

    /**
     * Handle the timeout messages sent to the handler.
     *
     * @param msg - The message from the handler.
     */
    @Override
    public void handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.threadAssert.runningOnMainThread();
        HyprMXLog.d("handleMessage " + msg.what);

        if (msg.what == PAGE_READY_MSG) {
            HyprMXLog.d("MRAID load timeout");
            // Reaching here with no listener set throws a NullPointerException, so setListener
            // must precede any timer that can fire.
            if (this.listener == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            TimeoutListener mraidHandlerListener = listener.get();
            if (mraidHandlerListener != null) {
                mraidHandlerListener.onPageReadyTimeout();
            }
        } else if (msg.what == HOLD_MSG) {
            HyprMXLog.d("MRAID hold timeout");
            if (this.listener == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            TimeoutListener mraidHandlerListener = listener.get();
            if (mraidHandlerListener != null) {
                mraidHandlerListener.onHoldTimeout();
            }
        }
    }

     public interface TimeoutListener {
        void onHoldTimeout();

        void onPageReadyTimeout();
    }
}
