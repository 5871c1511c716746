/*
 * Runs when the alert closes by any means: it clears the view's stored dialog and tells the ad
 * dialog presenter, reached through the view's presenter, that the dialog is gone.
 */
package app.alert;

public final class DismissListener implements android.content.DialogInterface.OnDismissListener {

    public final JsAlertDialogView dialogView;

    @Override
    public final void onDismiss(android.content.DialogInterface dialogInterface) {
        this.dialogView.alertDialog = null;
        ((DialogPresenter) this.dialogView.getPresenter()).adDialogPresenter.onDialogDismissed();
    }

    public DismissListener(JsAlertDialogView jsAlertDialogView) {


        this.dialogView = jsAlertDialogView;
    }
}
