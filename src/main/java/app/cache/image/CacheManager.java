/*
 * Answers whether media is cached and fetches cached results, handing the plain file check to
 * AppUtils and running the two suspending lookups on the IO dispatcher through coroutine objects
 * that receive this manager. The context, error controller, network controller and disk cache are
 * public fields, so those coroutine objects can reach them through the manager. The coroutine
 * context comes from the injected scope, so work started on this manager shares that scope's
 * lifetime.
 */
package app.cache.image;

import android.content.Context;

import app.preload.DiskCacheApi;
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.network.NetworkController;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class CacheManager implements ResultContract, CoroutineScope {
    public final Context context;
    public final ClientErrorControllerIf errorController;
    public final NetworkController networkController;
    public final CoroutineScope scope;
    public final DiskCacheApi diskCache;

    public boolean isMediaFileCached(final String mediaFilePath) {
        Intrinsics.checkNotNullParameter(mediaFilePath, "mediaFilePath");
        return AppUtils.INSTANCE.isMediaFileCached(mediaFilePath);
    }

    /**
     * Builds a new coroutine holding this manager and the asset key. The caller's continuation
     * receives the Boolean.
     */
    public Object hasCachedFile(final String assetKey, Continuation<? super Boolean> continuation) {
        // withContext moves the check to the IO dispatcher and suspends the caller until it
        // finishes, so the call may return the coroutine suspension marker instead of a Boolean.
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, c) -> new PlayableCheckCoroutine(this, assetKey).invoke(c), continuation);
    }

    public Object fetchCachedResult(final String url, Continuation<? super Result> continuation) {
        // The coroutine's invoke gets the inner withContext scope as well as the continuation,
        // unlike the playable check above.
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, c) -> new VideoDownloadCoroutine(this, url).invoke(scope, c), continuation);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Delegating to the injected scope means coroutines launched with this manager as scope
        // run in that scope's job and are cancelled with it.
        return this.scope.getCoroutineContext();
    }

    public CacheManager(Context context, ClientErrorControllerIf clientErrorController,
                 NetworkController networkRequestController, DiskCacheApi diskCache, CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clientErrorController, "clientErrorController");
        Intrinsics.checkNotNullParameter(networkRequestController, "networkRequestController");
        // The name reported on null differs from the Java parameter, so the exception names
        // diskLruCacheHelper.
        Intrinsics.checkNotNullParameter(diskCache, "diskLruCacheHelper");
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.scope = scope;
        this.context = context;
        this.errorController = clientErrorController;
        this.networkController = networkRequestController;
        this.diskCache = diskCache;
    }

}
