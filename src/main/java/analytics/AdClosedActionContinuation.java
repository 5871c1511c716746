package analytics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * A continuation specific to {@link AdProgressTracking#updateAdClosedAction}
 */
@DebugMetadata(c = "com.hyprmx.android.sdk.analytics.DefaultAdProgressTracking", f = "AdProgressTracking.kt", l = {102}, m = "updateAdClosedAction")
public final class AdClosedActionContinuation extends ContinuationImpl {
    public Object state;
    public Object action;
    public Object pending;
    public Object result;
    public int label;
    public final AdProgressTracking tracking;

    public AdClosedActionContinuation(AdProgressTracking tracking, Continuation completion) {
        super(completion);
        this.tracking = tracking;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The high bit tells updateAdClosedAction that it is resuming with this continuation and
        // must not create a new one.
        label |= 0x80000000;
        // The null argument is not used on resume. The method reads its saved values from this
        // object's fields instead.
        return tracking.updateAdClosedAction(null, this);
    }
}
