package app.ui.web;

import f.f.b.g_2;
import kotlinx.coroutines.Ba;
import kotlinx.coroutines.K;
import kotlinx.coroutines.Sa;
import kotlinx.coroutines.da;
import kotlinx.coroutines.xa;

public final class PageReadyTimer implements PageReadyTimerContract, K {
    public final K scope;

    public final xa job;

    public boolean active;

    // Set bits of mask mean the matching argument is replaced by its default.
    public PageReadyTimer(K scope, xa parent, xa job, int mask) {
        // parent is defaulted first because the job default in the next step is built from it.
        // With mask 6, both are derived from scope.
        if ((mask & 2) != 0) {
            parent = scope.getCoroutineContext().get(xa.c);
        }
        if ((mask & 4) != 0) {
            job = Sa.a(parent);
        }
        g_2.d(scope, "scope");
        g_2.d(job, "job");
        // The passed scope only supplies the default parent. The timer's own context is built on
        // job.
        this.scope = kotlinx.coroutines.L.a(job.plus(da.c()).plus(new kotlinx.coroutines.J("PageReadyTimer")));
        this.job = job;
    }

    @Override // app.ui.web.PageReadyTimerContract
    public void cancelTimer() {
        Ba.a(this.job, null, 1, null);
    }

    @Override // kotlinx.coroutines.K
    public f.c.h getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    @Override // app.ui.web.PageReadyTimerContract
    public void startTimer(long timeout, PageReadyTimeoutListener pageReadyTimeoutListener) {
        g_2.d(pageReadyTimeoutListener, "pageReadyTimeoutListener");
        // The coroutine runs in this timer's own context, so it shares the job that cancelTimer
        // acts on.
        kotlinx.coroutines.e_2.a(this, null, null, new PageReadyTimeoutCoroutine(this, timeout, pageReadyTimeoutListener, null), 3, null);
    }
}
