/*
 * Wraps a dialog click listener so that the reference to it can be cut: after attachTo, a
 * WindowAttachWatcher clears the delegate when the dialog window detaches, and later clicks are
 * ignored.
 */
package app.cache.image;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DetachableClickListener implements DialogInterface.OnClickListener {

    // Drops the delegate once the dialog's window is detached.
    public void attachTo(Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowAttachListener(new WindowAttachWatcher(this));
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }


    public DetachableClickListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Left public and mutable because WindowAttachWatcher sets it to null; null makes onClick do
     * nothing.
     */
    public DialogInterface.OnClickListener delegate;
}
