package app.initialization;

import com.hyprmx.android.sdk.model.ParameterCollectorIf;

/**
 * Both calls finish with an InitializationResult handed to the given completion.
 */
public interface InitializationDelegate {
    interface InitializationCallback {
    }

    Object initialize(InitData initData, ParameterCollectorIf parameterCollectorIf, f.c.e_2<? super InitializationResult> completion);

    Object javascriptUpgradeFailed(String error, f.c.e_2<? super InitializationResult> completion);
}
