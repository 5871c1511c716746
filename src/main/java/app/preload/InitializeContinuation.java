/*
 * Holds the suspended state of CacheController.initialize: the controller, the resumed result, a
 * label and three saved slots. Each resumption stores the result, sets the sign bit of label and
 * re-enters initialize with this object as the continuation. The controller field is final, so
 * every resumption re-enters the same instance.
 */
package app.preload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.hyprmx.android.sdk.preload.CacheController", f = "CacheController.kt", l = {76, 77, 78, 82}, m = "initialize")
public final class InitializeContinuation extends ContinuationImpl {
    public final CacheController cacheController;
    public Object result;
    public int label;
    public Object savedState;
    public Object savedKey;
    public Object savedValue;

    public InitializeContinuation(CacheController cacheController, Continuation continuation) {
        super(continuation);
        this.cacheController = cacheController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.cacheController.initialize(this);
    }
}
