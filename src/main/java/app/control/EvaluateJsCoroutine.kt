package app.control

import android.webkit.ValueCallback

/**
 * Normalise and evaluate javascript using the result if the callback is specified.
 */
internal fun evaluateJs(
    webViewEngine: JavascriptEngineWebView,
    script: String,
    callback: ((String) -> Unit)?
) {
    // Strips shared indentation and "|" margins, then joins the lines with spaces into one line.
    val cleanCode = script
        .trimIndent()
        .trimMargin()
        .lines()
        .joinToString(" ")

    webViewEngine
        .webview
        .evaluateJavascript(
            cleanCode,
            callback?.let { ValueCallback(it) }
        )
}
