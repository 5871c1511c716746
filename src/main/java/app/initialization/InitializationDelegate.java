/*
 * Contract for running initialization as a suspending call: both methods take a continuation and
 * return either the result or the coroutine-suspended marker.
 */
package app.initialization;

import com.hyprmx.android.sdk.model.ParameterCollectorIf;

public interface InitializationDelegate {
    interface InitializationCallback {
    }

    Object initialize(InitData initData, ParameterCollectorIf parameterCollectorIf, kotlin.coroutines.Continuation<? super InitializationResult> completion);

    Object javascriptUpgradeFailed(String error, kotlin.coroutines.Continuation<? super InitializationResult> completion);
}
