/*
 * Builds and shows a non-cancelable alert with at most three buttons and links it to its
 * presenter. showDialog wraps each button's click listener in a detachable listener and shows the
 * dialog. It then attaches each wrapper and tells the ad dialog presenter that a dialog is shown;
 * its dismiss listener later reports the dismissal. setPresenter must run before showDialog, which
 * reaches the presenter through getPresenter.
 */
package app.alert;

import app.cache.image.DetachableClickListener;

import java.util.ArrayList;

public final class JsAlertDialogView implements DialogView {

    /**
     * The dialog last built by showDialog; each call replaces it, and DismissListener sets it back
     * to null.
     */
    public android.app.AlertDialog alertDialog;

    public DialogPresenterIf presenter;

    public void showDialog(android.content.Context context, java.lang.String title, java.lang.String message, java.util.List<java.lang.String> buttonTexts) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buttonTexts, "buttonTexts");
        final ArrayList<DetachableClickListener> detachableListenerList = new ArrayList<>();
        // Not cancelable, so the back key and taps outside the dialog don't close it.
        this.alertDialog = (new android.app.AlertDialog.Builder(context)).setTitle(title).setMessage(message).setCancelable(false).create();
        int index = 0;
        for (String buttonName : buttonTexts) {
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Names after the third are skipped, because an AlertDialog has three button slots.
            if (index < 3) {
                final ButtonClickListener clickListener = new ButtonClickListener(buttonName, this, detachableListenerList);
                final DetachableClickListener detachableListener = new DetachableClickListener(clickListener);
                detachableListenerList.add(detachableListener);
                final android.app.AlertDialog shownDialog = this.alertDialog;
                if (shownDialog != null) {
                    // Maps index 0, 1, 2 to -1, -2, -3, the positive, negative and neutral button
                    // ids.
                    shownDialog.setButton(-index - 1, buttonName, detachableListener);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            }
            index = index + 1;
        }
        final android.app.AlertDialog createdDialog = this.alertDialog;
        if (createdDialog != null) {
            createdDialog.setOnDismissListener(new DismissListener(this));
            createdDialog.show();
            for (DetachableClickListener listener : detachableListenerList) {
                listener.attachTo(this.alertDialog);
            }
            ((DialogPresenter) this.getPresenter()).adDialogPresenter.onDialogShown();
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void setPresenter(Object value) {
        // Any value that is not a DialogPresenterIf throws ClassCastException here; null passes
        // the cast and fails the null check.
        DialogPresenterIf dialogPresenter = (DialogPresenterIf) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogPresenter, "<set-?>");
        this.presenter = dialogPresenter;
    }

    public DialogPresenterIf getPresenter() {
        DialogPresenterIf dialogPresenterIf = this.presenter;
        if (dialogPresenterIf != null) {
            return dialogPresenterIf;
        }
        // Throws UninitializedPropertyAccessException if setPresenter was never called.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }


    public JsAlertDialogView() {
        super();


    }
}
