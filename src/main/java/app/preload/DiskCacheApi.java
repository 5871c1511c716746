/*
 * Declares a closeable, key-addressed disk cache whose operations are Kotlin suspend functions
 * seen from Java: each takes a Continuation and returns either its result or the coroutine
 * suspension marker.
 */
package app.preload;

import android.content.Context;

import java.io.Closeable;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Closeable disk cache.
 */
public interface DiskCacheApi extends Closeable {

    Object isReady(Continuation<? super Boolean> continuation);

    /**
     * The outcome comes back as a Boolean through the continuation, as with remove, exists and
     * clear.
     */
    Object writeEntry(String key, InputStream input, Continuation<? super Boolean> continuation);

    Object remove(String key, Continuation<? super Boolean> continuation);

    Object getFilePath(String key, Context context, Continuation<? super String> continuation);

    Object flush(Continuation<? super Unit> continuation);

    Object getSize(String key, Continuation<? super Long> continuation);

    Object exists(String key, Continuation<? super Boolean> continuation);

    Object clear(Continuation<? super Boolean> continuation);
}
