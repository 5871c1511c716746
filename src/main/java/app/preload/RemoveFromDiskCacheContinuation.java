package app.preload;

@f.c.b.a.f_2(c = "com.hyprmx.android.sdk.preload.DiskLruCacheHelperImpl", f = "DiskLruCacheHelperImpl.kt", l = {290, 95}, m = "removeFromDiskCache")
public final class RemoveFromDiskCacheContinuation extends f.c.b.a.d_2 {
    public final DiskCache diskCache;
    public Object result;
    public int label;
    public Object savedState;
    public Object savedKey;
    public Object savedValue;

    public RemoveFromDiskCacheContinuation(DiskCache diskCache, f.c.e_2 continuation) {
        super(continuation);
        this.diskCache = diskCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.diskCache.remove((String) null, this);
    }
}
