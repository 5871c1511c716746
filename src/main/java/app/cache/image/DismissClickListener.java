/*
 * Handles the OK button by dismissing the clicked dialog and then running the caller's action,
 * keeping the DialogHolder to check whether its stored dialog is still showing.
 */
package app.cache.image;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(DialogHolder client, kotlin.jvm.functions.Function0 onClickAction) {
        owner = client;
        action = onClickAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlertDialog ownerDialog = owner.dialog;
        if (ownerDialog != null && ownerDialog.isShowing()) {
            dialog.dismiss();
        }

        dialog.dismiss();
        // The action runs after dismissal, whether or not the holder's dialog was showing.
        action.invoke();
    }

    public final kotlin.jvm.functions.Function0 action;

    public final DialogHolder owner;
}
