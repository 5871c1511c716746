/*
 * Receives each console error as its message followed by (source:line).
 */
package app.control

/** Hears the script errors of a [JavascriptEngineWebView]. */
interface ErrorListener {
    fun onError(error: String)
}
