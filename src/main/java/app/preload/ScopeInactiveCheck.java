package app.preload;

import java.io.InputStream;

/**
 * Reports whether the given coroutine scope is no longer active.
 */
public final class ScopeInactiveCheck extends f.f.b.h implements f.f.a.a_2 {
    public final kotlinx.coroutines.K scope;

    public ScopeInactiveCheck(InputStream stream, StoreTask storeTask, kotlinx.coroutines.K scope) {
        super(0);
        this.scope = scope;
    }

    @Override
    public Object invoke() {
        return !kotlinx.coroutines.L.a(this.scope);
    }
}
