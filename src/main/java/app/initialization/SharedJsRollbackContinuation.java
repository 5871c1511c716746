/*
 * Keeps the state of a suspended UpdateController.sharedJSRollback call so it can be resumed: the
 * owning controller, a resume label, the last result and value slots, one of them a boolean.
 */
package app.initialization;

/**
 * Names the class, source file and method this state belongs to, for coroutine debugging tools.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(
        c = "com.hyprmx.android.sdk.initialization.UpdateController",
        f = "UpdateController.kt",
        l = {143, 158},
        m = "sharedJSRollback"
)
public final class SharedJsRollbackContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public boolean Z$0;

    public final UpdateController controller;

    public SharedJsRollbackContinuation(UpdateController controller, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit and keeps its low bits, so 1 becomes 0x80000001; then it re-enters
        // sharedJSRollback with null arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return this.controller.sharedJSRollback(null, null, this);
    }
}
