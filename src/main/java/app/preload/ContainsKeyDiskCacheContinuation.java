package app.preload;

@f.c.b.a.f_2(c = "com.hyprmx.android.sdk.preload.DiskLruCacheHelperImpl", f = "DiskLruCacheHelperImpl.kt", l = {283, 67}, m = "containsKeyDiskCache")
public final class ContainsKeyDiskCacheContinuation extends f.c.b.a.d_2 {
    public final DiskCache diskCache;
    public Object result;
    public int label;
    public Object savedState;
    public Object savedKey;
    public Object savedValue;

    public ContainsKeyDiskCacheContinuation(DiskCache diskCache, f.c.e_2 continuation) {
        super(continuation);
        this.diskCache = diskCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.diskCache.exists((String) null, this);
    }
}
