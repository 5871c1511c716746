package analytics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * A continuation specific to {@link AdProgressTracking#updateAdProgressState}
 */
@DebugMetadata(c = "com.hyprmx.android.sdk.analytics.DefaultAdProgressTracking", f = "AdProgressTracking.kt", l = {87}, m = "updateAdProgressState")
public final class AdProgressStateContinuation extends ContinuationImpl {

    public Object state;
    public Object progress;
    public Object result;
    public int label;

    public final AdProgressTracking tracking;

    public AdProgressStateContinuation(AdProgressTracking tracking, Continuation completion) {
        super(completion);
        this.tracking = tracking;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The high bit tells updateAdProgressState that it is resuming with this continuation and
        // must not create a new one.
        label |= 0x80000000;
        // The null argument is not used on resume. The method reads its saved values from this
        // object's fields instead.
        return tracking.updateAdProgressState(null, this);
    }
}
