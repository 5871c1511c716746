/*
 * Holds the suspended state of the disk cache's writeEntry call, with four saved slots besides the
 * owning cache, the resumed result and the label. invokeSuspend stores the resumed value and ORs
 * Integer.MIN_VALUE into label, leaving its low bits intact. It then re-enters writeEntry with
 * null for both arguments and this object as the continuation.
 */
package app.preload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.hyprmx.android.sdk.preload.DiskLruCacheHelperImpl", f = "DiskLruCacheHelperImpl.kt", l = {311,
        165}, m = "putToDiskCache")
public final class PutToDiskCacheContinuation extends ContinuationImpl {
    public final DiskCache diskCache;
    public Object result;
    public int label;
    public Object savedState;
    public Object savedKey;
    public Object savedValue;
    public Object savedStream;

    public PutToDiskCacheContinuation(DiskCache diskCache, Continuation continuation) {
        super(continuation);
        this.diskCache = diskCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.diskCache.writeEntry(null, null, this);
    }
}
