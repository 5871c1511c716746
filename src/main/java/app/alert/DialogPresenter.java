/*
 * Turns a dialog request into a shown alert and routes button presses back to JavaScript.
 * showDialog stores each named button's callback under its name and hands the names to the view. A
 * button press then reaches onButtonClicked through the view's listeners, which looks the name up
 * and passes the callback to the executor. The constructor registers this presenter with the view,
 * so the view's listeners can reach it.
 */
package app.alert;

import app.dialog.model.PresentDialog;

import java.util.LinkedHashMap;

public final class DialogPresenter implements DialogPresenterIf {

    /**
     * The shown dialog's buttons only, emptied when the next dialog is shown. Insertion-ordered, so
     * buttons keep the order they were listed in; a repeated name keeps its first position but takes
     * the last callback.
     */
    public final java.util.Map<String, String> buttonCallbacks;
    public final DialogView dialogView;
    public final JsExecutor webViewPresenter;

    public final AdDialogPresenter adDialogPresenter;

    public void showDialog(android.content.Context context, PresentDialog presentDialog) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presentDialog, "presentDialog");
        java.lang.String message = presentDialog.message;
        java.util.List<PresentDialog.Button> buttons = presentDialog.buttons;
        // A request with no message or no buttons is dropped, and the previous dialog's callbacks
        // stay in place.
        if ((message == null) || (buttons == null) || (buttons.isEmpty())) {
            return;
        }
        buttonCallbacks.clear();
        for (PresentDialog.Button button : buttons) {
            // Buttons with a null name are left out, so they get no callback and no slot in the
            // dialog.
            if (button.name != null) {
                buttonCallbacks.put(button.name, button.callback);
            }
        }
        ((JsAlertDialogView) dialogView).showDialog(context, presentDialog.title, message, kotlin.collections.CollectionsKt.toList(buttonCallbacks.keySet()));
    }


    public DialogPresenter(DialogView jsAlertDialogView, JsExecutor webViewPresenter, AdDialogPresenter adDialogPresenter) {
        super();


        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsAlertDialogView, "jsAlertDialogView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webViewPresenter, "webViewPresenter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDialogPresenter, "adDialogPresenter");
        this.dialogView = jsAlertDialogView;
        this.webViewPresenter = webViewPresenter;
        this.adDialogPresenter = adDialogPresenter;
        this.buttonCallbacks = new LinkedHashMap<>();
        this.dialogView.setPresenter(this);
    }

    public void onButtonClicked(java.lang.String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        java.lang.String callback = this.buttonCallbacks.get(name);
        // Nothing runs for an unknown name, a null callback or an empty string, so such a button
        // only closes the dialog.
        if ((callback == null) || (!(callback.length() > 0))) {
            return;
        }
        this.webViewPresenter.execute(callback);
    }
}
