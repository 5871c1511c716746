/*
 * Answers true once the captured coroutine scope has been cancelled or has completed. A scope
 * whose context has no Job always counts as active, so for such a scope this returns false. The
 * stream and storeTask constructor arguments are accepted but not stored.
 */
package app.preload;

import java.io.InputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Reports whether the given coroutine scope is no longer active.
 */
public final class ScopeInactiveCheck extends Lambda<Boolean> implements Function0<Boolean> {
    public final CoroutineScope scope;

    public ScopeInactiveCheck(InputStream stream, StoreTask storeTask, CoroutineScope scope) {
        super(0);
        this.scope = scope;
    }

    @Override
    public Boolean invoke() {
        return !CoroutineScopeKt.isActive(this.scope);
    }
}
