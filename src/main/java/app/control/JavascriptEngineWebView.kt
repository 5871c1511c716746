/*
 * Script engine over one WebView at a time. It remembers every bridge by name so that newContext
 * can rebuild the WebView and re-add them, and it forwards console errors to listeners as text.
 * Script evaluation and context changes switch to the main dispatcher, where WebView calls must
 * run.
 */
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
class JavascriptEngineWebView(private val context: Context) : JsEngine {
    /**
     * mutableMapOf gives a LinkedHashMap, so newContext re-adds bridges in the order they were
     * first added.
     */
    private val bridges = mutableMapOf<String, Any>()
    /**
     * Copy-on-write: forEach in onConsoleMessage walks a snapshot, so a listener may add or remove
     * listeners during delivery, and adding one twice keeps one copy.
     */
    private val errorListeners = CopyOnWriteArraySet<ErrorListener>()

    /** The current script context; [newContext] replaces it. */
    var webview = newWebView()
        private set

    private fun newWebView() = WebView(context).apply {
        settings.javaScriptEnabled = true
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    val error = "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})"
                    errorListeners.forEach { it.onError(error) }
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    /** Starts a fresh script context: a new WebView with every bridge added so far; the old one is destroyed. */
    suspend fun newContext() = withContext(Dispatchers.Main) {
        val old = webview
        // The new WebView and its bridges are in place before the old one is destroyed, so webview
        // is replaced before the destroy call.
        webview = newWebView()
        bridges.forEach { (name, bridge) -> webview.addJavascriptInterface(bridge, name) }
        old.destroy()
    }

    override suspend fun evaluate(script: String) = withContext(Dispatchers.Main) {
        evaluateJs(this@JavascriptEngineWebView, script, null)
    }

    /** Adds a bridge; the first object added under a name is kept. */
    override fun addJavascriptInterface(obj: Any, name: String) {
        // putIfAbsent returns null only when the name was free, so a later object under a taken
        // name reaches neither the map nor the WebView.
        if (bridges.putIfAbsent(name, obj) == null) {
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
