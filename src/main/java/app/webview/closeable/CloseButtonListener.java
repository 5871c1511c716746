/*
 * Handles taps on the close button by asking the owning view's presenter to close.
 */
package app.webview.closeable;

import android.view.View;

import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.hyprmx.android.sdk.webview.CloseableWebViewContract;

import kotlin.jvm.internal.Intrinsics;

public final class CloseButtonListener implements View.OnClickListener {

    public final CloseableWebView owner;

    public CloseButtonListener(CloseableWebView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        HyprMXLog.d("Closing new window.");
        CloseableWebViewContract.Presenter presenter = owner.presenter;
        // Tapping before a presenter is set throws UninitializedPropertyAccessException; the throw
        // null after it is never reached.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        ((CloseableWebPresenter) presenter).close();
    }
}
