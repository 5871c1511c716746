/*
 * Holds a context, a network controller, a worker count, a set of pending loads and an in-memory
 * map of soft bitmap references, and exposes each image-cache operation as a suspend-style method.
 * Every method runs a helper function on the IO dispatcher through withContext, passing this cache
 * and the URL. It returns either the helper's result or the coroutine-suspended marker, and the
 * caller's Continuation receives the final value.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.hyprmx.android.sdk.network.NetworkController;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class ImageCache implements ImageCacheIf {

    public final Context context;
    public final NetworkController networkController;

    public final int threadCount;
    /**
     * Starts empty for each cache instance.
     */
    public final Set<String> pendingLoads;
    /**
     * Values are SoftReferences, so the garbage collector may clear a bitmap under memory
     * pressure. A present key does not guarantee a usable bitmap.
     */
    public final Map<String, SoftReference<Bitmap>> memoryCache;

    public ImageCache(Context context, NetworkController networkController,
                      Map memoryCache, int fileCacheNumWorkers, int defaultsMask) {
        // Bits of defaultsMask select the defaults for memoryCache and fileCacheNumWorkers.
        if ((defaultsMask & 4) != 0) {
            memoryCache = new ConcurrentHashMap<>();
        }
        // For example, mask 12 ignores both passed values and uses a new ConcurrentHashMap with 3
        // workers. Mask 0 keeps both as given. Other bits have no effect here.
        int workers = (defaultsMask & 8) != 0 ? 3 : fileCacheNumWorkers;

        this.context = context;
        this.networkController = networkController;
        this.memoryCache = memoryCache;
        this.threadCount = workers;
        this.pendingLoads = new HashSet<>();
    }

    /**
     * COROUTINE_SUSPENDED is returned unchanged so the caller suspends. Otherwise the helper's
     * value is dropped and Unit is returned, so the method reports only completion.
     */
    public final Object putBitmapToCaches(Bitmap bitmap, String url, Continuation<? super Unit> continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> PutBitmapToCachesContinuationKt.putBitmapToCaches(this, url, bitmap, c), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Unlike putBitmapToCaches and preload, this returns withContext's value directly: either the
     * suspended marker or the helper's Result.
     */
    public final Object downloadAndCache(String url, Continuation<? super Result<Bitmap>> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> DownloadAndCacheBitmapContinuationKt.downloadAndCacheBitmap(this, url, c), continuation);
    }

    /**
     * Same shape as putBitmapToCaches: whatever the download helper produces is discarded, and
     * only completion is returned.
     */
    public Object preload(String url, Continuation<? super Unit> continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> DownloadAndCacheImageContinuationKt.downloadAndCacheImage(this, url, (Continuation) c), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public final Object loadAndConvertBitmap(String url, Continuation<? super Bitmap> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> FetchBitmapContinuationKt.fetchBitmap(this, url, c), continuation);
    }

    public final Object getCachedBitmap(String url, Continuation<? super Bitmap> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> GetBitmapFromCacheContinuationKt.getBitmapFromCache(this, url, c), continuation);
    }

    public final Object getBitmapFromDiskCache(String url, Continuation<? super Bitmap> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> GetBitmapFromFileCacheContinuationKt.getBitmapFromFileCache(this, url, c), continuation);
    }

    /**
     * Returns the helper's Boolean boxed as Object, or the suspended marker. Callers must handle
     * both through the Continuation.
     */
    public Object isCached(String url, Continuation<? super Boolean> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> IsMappedContinuationKt.isMapped(this, url, c), continuation);
    }

    public final Object getCacheFile(String url, Continuation<? super File> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> OpenImageFileByUrlContinuationKt.openImageFileByUrl(this, url, c), continuation);
    }

    public Object fetchResult(String url, Continuation<? super Result<Bitmap>> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> RetrieveBitmapContinuationKt.retrieveBitmap(this, url, c), continuation);
    }

}
