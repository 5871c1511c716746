/*
 * Lets the ad side know when a script dialog appears and goes away.
 */
package app.alert;

/**
 * Told when a script dialog shows and goes away; the ad pauses while it shows.
 */
public interface AdDialogPresenter {
    void onDialogShown();

    void onDialogDismissed();
}
