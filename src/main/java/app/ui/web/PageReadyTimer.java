/*
 * Runs page-ready timeouts as coroutines on the main dispatcher, inside a scope built from one
 * Job. startTimer launches a PageReadyTimeoutCoroutine for each call with the given timeout and
 * listener. cancelTimer cancels that shared Job, which cancels every timer launched so far. A
 * cancelled Job stays cancelled, so launches made after cancelTimer are cancelled at once.
 */
package app.ui.web;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class PageReadyTimer implements PageReadyTimerContract, CoroutineScope {
    public final CoroutineScope scope;

    public final Job job;

    public boolean active;

    // Set bits of mask mean the matching argument is replaced by its default.
    public PageReadyTimer(CoroutineScope scope, Job parent, Job job, int mask) {
        // For example, mask 6 takes the parent from the given scope's Job and creates a new Job as
        // its child, so cancelling the scope's Job also cancels these timers.
        if ((mask & 2) != 0) {
            parent = scope.getCoroutineContext().get(Job.Key);
        }
        if ((mask & 4) != 0) {
            job = JobKt.Job(parent);
        }
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(job, "job");
        // The given scope is not stored; only its Job can become the parent, and the new scope
        // combines the job, the main dispatcher and a name for debugging.
        this.scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getMain()).plus(new CoroutineName("PageReadyTimer")));
        this.job = job;
    }

    @Override
    public void cancelTimer() {
        this.job.cancel(null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    @Override
    public void startTimer(long timeout, PageReadyTimeoutListener pageReadyTimeoutListener) {
        Intrinsics.checkNotNullParameter(pageReadyTimeoutListener, "pageReadyTimeoutListener");
        // The launch inherits this object's context, so the coroutine body runs on the main thread
        // under the shared job.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PageReadyTimeoutCoroutine(timeout, pageReadyTimeoutListener).run(continuation));
    }
}
