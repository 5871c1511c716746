package app.cache.image;

import android.webkit.WebView;

public final class WebViewScriptRunner implements ScriptExecutor {
  public final WebView webView;

  public WebViewScriptRunner(WebView webView) {
    f.f.b.g_2.d(webView, "webView");
    this.webView = webView;
  }

  public final Object executeScript(String prefix, String payload, f.c.e_2<? super f.t> continuation) {
    Object result = kotlinx.coroutines.e_2.a(kotlinx.coroutines.da.c(), new CustomEventCoroutine(this, prefix, payload, null), continuation);
    // Pass the suspension marker through; otherwise the call has completed.
    return result == f.c.a.b_2.a() ? result : f.t.a;
  }
}
