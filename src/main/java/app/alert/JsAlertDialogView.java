package app.alert;

import app.cache.image.DetachableClickListener;

import java.util.ArrayList;

public final class JsAlertDialogView implements DialogView {

    /**
     * Set by showDialog and reset to null by DismissListener when the dialog closes.
     */
    public android.app.AlertDialog alertDialog;

    public DialogPresenterIf presenter;

    public void showDialog(android.content.Context context, java.lang.String title, java.lang.String message, java.util.List<java.lang.String> buttonTexts) {
        f.f.b.g_2.d(context, "context");
        f.f.b.g_2.d(message, "message");
        f.f.b.g_2.d(buttonTexts, "buttonTexts");
        final ArrayList detachableListenerList = new ArrayList();
        // Back presses do not close it, so a button is the way out.
        this.alertDialog = (new android.app.AlertDialog.Builder(context)).setTitle((java.lang.CharSequence) title).setMessage((java.lang.CharSequence) message).setCancelable(false).create();
        int index = 0;
        for (Object item : buttonTexts) {
            if (index < 0) {
                f.a.g_2.b();
                throw null;
            }
            String buttonName = (String) item;
            // Only the first three names get buttons; any further names are skipped.
            if (index < 3) {
                final ButtonClickListener clickListener = new ButtonClickListener(buttonName, this, detachableListenerList);
                // Each click listener is wrapped and collected so it can be attached to the dialog
                // after show().
                final DetachableClickListener detachableListener = new DetachableClickListener(clickListener);
                f.f.b.g_2.a(detachableListener, "DetachableClickListener.\u2026sed(buttonName)\n        }");
                detachableListenerList.add(detachableListener);
                final android.app.AlertDialog shownDialog = this.alertDialog;
                if (shownDialog != null) {
                    // -index - 1 maps 0, 1, 2 to -1, -2, -3, the DialogInterface BUTTON_POSITIVE,
                    // BUTTON_NEGATIVE and BUTTON_NEUTRAL slots.
                    shownDialog.setButton(-index - 1, (java.lang.CharSequence) buttonName, (android.content.DialogInterface.OnClickListener) detachableListener);
                } else {
                    f.f.b.g_2.b();
                    throw null;
                }
            }
            index = index + 1;
        }
        final android.app.AlertDialog shownDialog2 = this.alertDialog;
        if (shownDialog2 != null) {
            // Set before show(), so any dismissal clears alertDialog and notifies the ad
            // presenter.
            shownDialog2.setOnDismissListener(new DismissListener(this));
            final android.app.AlertDialog shownDialog3 = this.alertDialog;
            if (shownDialog3 != null) {
                shownDialog3.show();
                Iterable $this$forEach$iv = detachableListenerList;
                for (Object element$iv : $this$forEach$iv) {
                    final DetachableClickListener it2 = (DetachableClickListener) element$iv;
                    it2.attachTo(this.alertDialog);
                }
                ((DialogPresenter) this.getPresenter()).adDialogPresenter.onDialogShown();
                return;
            }
            f.f.b.g_2.b();
            throw null;
        }
        f.f.b.g_2.b();
        throw null;
    }

    @Override
    public void setPresenter(Object value) {
        // Accepts any value, but it must be a DialogPresenterIf or the cast throws.
        DialogPresenterIf dialogPresenter = (DialogPresenterIf) value;
        f.f.b.g_2.d(dialogPresenter, "<set-?>");
        this.presenter = dialogPresenter;
    }

    /**
     * Throws if no presenter has been set; DialogPresenter's constructor sets it.
     */
    public DialogPresenterIf getPresenter() {
        DialogPresenterIf dialogPresenterIf = this.presenter;
        if (dialogPresenterIf != null) {
            return dialogPresenterIf;
        }
        f.f.b.g_2.b("presenter");
        throw null;
    }


    public JsAlertDialogView() {
        super();


    }
}
