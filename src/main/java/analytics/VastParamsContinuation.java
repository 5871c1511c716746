/*
 * Carries a suspended fetchParameters call between its two suspension points, keeping params and
 * state in fields while it is suspended.
 */
package analytics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * A continuation specific to {@link ParameterController#fetchParameters}
 */
@DebugMetadata(c = "com.hyprmx.android.sdk.analytics.ParameterControllerImpl", f = "ParameterController.kt", l = {84, 86}, m = "getVastParams")
public final class VastParamsContinuation extends ContinuationImpl {

    public Object params;
    public Object state;
    public Object result;
    public int label;
    public final ParameterController controller;

    public VastParamsContinuation(ParameterController controller, Continuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The high bit tells fetchParameters to reuse this continuation; the real arguments come
        // from the fields, which is why null is passed.
        label |= 0x80000000;
        return controller.fetchParameters(null, this);
    }
}
