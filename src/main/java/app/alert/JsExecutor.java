/*
 * Runs a JavaScript string; the presenter passes button callbacks to it.
 */
package app.alert;

public interface JsExecutor {
    void execute(String js);
}
