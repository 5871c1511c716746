/*
 * Holds the suspended state of CacheController.setAssetIncomplete in Kotlin's continuation-passing
 * form: the controller parks its live locals in the localState fields and its resume point in
 * label, and invokeSuspend re-enters the method with this object.
 */
package app.preload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation of the setAssetIncomplete suspend function of {@link CacheController}.
 */
@DebugMetadata(f = "CacheController.kt", l = {291}, m = "setAssetIncomplete", c = "com.hyprmx.android.sdk.preload.CacheController")
public final class SetAssetIncompleteContinuation extends ContinuationImpl {
    public Object localState1;
    public Object localState2;
    public Object localState3;
    public Object localState4;
    public Object localState5;
    public int label;
    public Object result;
    public final CacheController controller;

    public SetAssetIncompleteContinuation(CacheController receiver, Continuation completion) {
        super(completion);
        this.controller = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the call as a resumption, so setAssetIncomplete restores its
        // state from this object and ignores the null argument.
        this.label |= Integer.MIN_VALUE;
        return controller.setAssetIncomplete(null, this);
    }
}
