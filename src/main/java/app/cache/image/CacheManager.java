package app.cache.image;

import android.content.Context;

import app.preload.DiskCacheApi;
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.network.NetworkController;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine work launched on this manager runs in the injected scope's context.
 */
public final class CacheManager implements ResultContract, CoroutineScope {
    public final Context context;
    public final ClientErrorControllerIf errorController;
    public final NetworkController networkController;
    public final CoroutineScope scope;
    public final DiskCacheApi diskCache;

    public long currentTime() {
        return AppUtils.INSTANCE.currentTime();
    }

    /**
     * This check runs synchronously through AppUtils and does not go through diskCache.
     */
    public boolean isMediaFileCached(final String mediaFilePath) {
        f.f.b.g_2.d(mediaFilePath, "mediaFilePath");
        return AppUtils.INSTANCE.isMediaFileCached(mediaFilePath);
    }

    /**
     * Builds a new coroutine holding this manager and the path. The caller's continuation receives
     * the Boolean.
     */
    public Object hasCachedFile(final String mediaFilePath, f.c.e_2<? super Boolean> continuation) {
        return kotlinx.coroutines.e_2.a(kotlinx.coroutines.da.b(), new PlayableCheckCoroutine(this, mediaFilePath, null), continuation);
    }

    /**
     * Same pattern as hasCachedFile, but the continuation receives a Result instead of a Boolean.
     */
    public Object fetchCachedResult(final String mediaFilePath, f.c.e_2<? super Result> continuation) {
        return kotlinx.coroutines.e_2.a(kotlinx.coroutines.da.b(), new VideoDownloadCoroutine(this, mediaFilePath, null), continuation);
    }

    @Override
    public f.c.h getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    public CacheManager(Context context, ClientErrorControllerIf clientErrorController,
                 NetworkController networkRequestController, DiskCacheApi diskCache, CoroutineScope scope) {
        // Every argument is checked before any field is set. The disk cache is checked under the
        // label "diskLruCacheHelper".
        f.f.b.g_2.d(context, "context");
        f.f.b.g_2.d(clientErrorController, "clientErrorController");
        f.f.b.g_2.d(networkRequestController, "networkRequestController");
        f.f.b.g_2.d(diskCache, "diskLruCacheHelper");
        f.f.b.g_2.d(scope, "scope");
        this.scope = scope;
        this.context = context;
        this.errorController = clientErrorController;
        this.networkController = networkRequestController;
        this.diskCache = diskCache;
    }

}
