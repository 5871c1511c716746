/*
 * Shows a dialog described by a PresentDialog model in the given Android context.
 */
package app.alert;

import app.dialog.model.PresentDialog;

public interface DialogPresenterIf {
    void showDialog(android.content.Context context, PresentDialog presentDialog);
}
