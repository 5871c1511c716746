package app.preload;

import android.content.Context;

@f.c.b.a.f_2(c = "com.hyprmx.android.sdk.preload.DiskLruCacheHelperImpl", f = "DiskLruCacheHelperImpl.kt", l = {297,
        120}, m = "getFilePathDiskCache")
public final class GetFilePathDiskCacheContinuation extends f.c.b.a.d_2 {
    public final DiskCache diskCache;
    public Object result;
    public int label;
    public Object savedState;
    public Object savedKey;
    public Object savedValue;
    public Object savedContext;

    public GetFilePathDiskCacheContinuation(DiskCache diskCache, f.c.e_2 continuation) {
        super(continuation);
        this.diskCache = diskCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.diskCache.getFilePath((String) null, (Context) null, (f.c.e_2) this);
    }
}
