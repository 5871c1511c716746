/*
 * Holds the state of a suspended sendCompletionRequest call so it can resume at one of its two
 * suspension points.
 */
package analytics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * A continuation specific to {@link DefaultEventController#sendCompletionRequest}
 */
@DebugMetadata(c = "com.hyprmx.android.sdk.analytics.DefaultEventController", f = "DefaultEventController.kt", l = {124, 130}, m = "sendOfferCompletionRequest")
public final class OfferCompletionContinuation extends ContinuationImpl {
    // These fields keep the call's arguments and locals alive across suspension; the resumed call
    // reads them back instead of its null arguments.
    public Object sessionId;
    public Object placement;
    public Object offer;
    public Object errorData;
    public Object url;
    public Object headers;
    public Object result;
    public Object response;
    public int retryCount;
    public int label;
    public final DefaultEventController controller;

    public OfferCompletionContinuation(DefaultEventController controller, Continuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the high bit marks a resume, so sendCompletionRequest reuses this object instead
        // of wrapping a new one.
        label |= 0x80000000;
        return controller.sendCompletionRequest(null, null, null, null, this);
    }
}
