/*
 * Takes the presenter as a plain Object, so any presenter type can be passed.
 */
package app.alert;

/**
 * The view that shows a script dialog; DialogPresenter hands itself to it on construction.
 */
public interface DialogView {
    void setPresenter(Object presenter);
}
