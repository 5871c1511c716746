/*
 * Handles a press on one alert button: it closes the dialog, then passes the button's name to the
 * presenter, which runs the JavaScript callback stored for that name.
 */
package app.alert;

public final class ButtonClickListener implements android.content.DialogInterface.OnClickListener {

    public final java.lang.String buttonName;
    public final JsAlertDialogView dialogView;

    public ButtonClickListener(java.lang.String buttonName, JsAlertDialogView jsAlertDialogView, java.util.ArrayList listenerList) {


        this.buttonName = buttonName;
        this.dialogView = jsAlertDialogView;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        ((DialogPresenter) this.dialogView.getPresenter()).onButtonClicked(this.buttonName);
    }
}
