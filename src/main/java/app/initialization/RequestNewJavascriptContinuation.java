/*
 * Keeps the state of a suspended UpdateController.requestNewJavascript call so it can be resumed:
 * the owning controller, a resume label, the last result and value slots, one of them a long.
 */
package app.initialization;

/**
 * Names the class, source file and method this state belongs to, for coroutine debugging tools.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(
        c = "com.hyprmx.android.sdk.initialization.UpdateController",
        f = "UpdateController.kt",
        l = {95},
        m = "requestNewJavascript"
)
public final class RequestNewJavascriptContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public Object L$0;
    public Object L$1;
    public long J$0;

    public final UpdateController controller;

    public RequestNewJavascriptContinuation(UpdateController controller, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit and keeps its low bits, so 2 becomes 0x80000002; then it re-enters
        // requestNewJavascript with null, 0 and this object.
        this.label |= Integer.MIN_VALUE;
        return this.controller.requestNewJavascript(null, 0L, this);
    }
}
