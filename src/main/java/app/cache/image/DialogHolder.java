/*
 * Shows and tracks one non-cancelable alert dialog used as an overlay, and reports or ends its
 * visibility. showOverlay chains DetachableClickListener, DismissClickListener and the caller's
 * action on the OK button, then stores the dialog in the public field that DismissClickListener
 * reads.
 */
package app.cache.image;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogHolder implements OverlayController {

    @Override
    public boolean isOverlayVisible() {
        return (dialog != null ? dialog.isShowing() : false);
    }

    @Override
    public void hideOverlay() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void showOverlay(Activity activity, kotlin.jvm.functions.Function0<kotlin.Unit> onClickAction) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClickAction, "onClickAction");
        String message = AppUtils.INSTANCE.getDialogMessage(activity);
        DetachableClickListener listener = new DetachableClickListener(new DismissClickListener(this, onClickAction));
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(message).setNegativeButton(activity.getString(android.R.string.ok), listener).setCancelable(false).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog is built even for a finishing activity but shown only otherwise; it is still
        // stored, so isOverlayVisible then reports false.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
        // Registered after show so the delegate is released once the dialog window detaches.
        listener.attachTo(alertDialog);
        // Replaces any earlier dialog without dismissing it.
        dialog = alertDialog;
    }

    public AlertDialog dialog;
}
