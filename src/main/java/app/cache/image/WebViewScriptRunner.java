/*
 * Sends a named event with its data to a WebView by switching to the main dispatcher, since
 * Android WebView calls belong on the UI thread, and letting a CustomEventCoroutine do the work.
 */
package app.cache.image;

import android.webkit.WebView;

public final class WebViewScriptRunner implements ScriptExecutor {
  public final WebView webView;

  public WebViewScriptRunner(WebView webView) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "webView");
    this.webView = webView;
  }

  public final Object executeScript(String eventName, String eventData, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
    // withContext suspends the caller until the event coroutine has finished on the main thread.
    Object result = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getMain(), (scope, c) -> new CustomEventCoroutine(this, eventName, eventData).invoke(c), continuation);
    // Pass the suspension marker through; otherwise the call has completed.
    return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
  }
}
