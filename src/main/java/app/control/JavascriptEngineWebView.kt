package app.control

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The JS engine: a WebView with JavaScript enabled. Create it on the main thread.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class JavascriptEngineWebView(context: Context) : JsEngine {
    val webview = WebView(context)
    private val interfaceNames = mutableSetOf<String>()
    private val errorListeners = CopyOnWriteArraySet<ErrorListener>()

    init {
        webview.settings.javaScriptEnabled = true
        webview.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    val error = "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})"
                    errorListeners.forEach { it.onError(error) }
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    override suspend fun evaluate(script: String) = withContext(Dispatchers.Main) {
        evaluateJs(this@JavascriptEngineWebView, script, null)
    }

    /** Adds a bridge; the first object added under a name is kept. */
    override fun addJavascriptInterface(obj: Any, name: String) {
        if (interfaceNames.add(name)) {
            webview.addJavascriptInterface(obj, name)
        }
    }

    fun addErrorListener(listener: ErrorListener) {
        errorListeners.add(listener)
    }

    fun removeErrorListener(listener: ErrorListener) {
        errorListeners.remove(listener)
    }
}
