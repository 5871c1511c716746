package app.presentation.controller;

import android.webkit.WebView;

import app.cache.image.TrackingMarker;
import app.cache.image.WebViewScriptRunner;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Custom event controller that runs its events for the given WebView on the main dispatcher.
 *
 * @param webView is the WebView the events are sent to
 * @param scope is the [CoroutineScope] that the custom event controller will use for
 * managing its jobs.
 */
public final class PresentationCustomEventController implements CustomEventController, CoroutineScope, TrackingMarker {
    public final CoroutineScope scope;
    public final WebViewScriptRunner webViewWrapper;

    public PresentationCustomEventController(WebView webView, CoroutineScope scope) {
        // The added CoroutineName labels every job launched here; the parent scope's Job is kept,
        // so cancelling it cancels these events too.
        this.scope = CoroutineScopeKt.plus(scope, new CoroutineName("DefaultWebViewPresentationCustomEventController"));
        // Each controller wraps exactly one WebView, fixed at construction.
        webViewWrapper = new WebViewScriptRunner(webView);
    }

    public void onActivityCreated() {
        // Lifecycle events are dispatched to the main thread because WebView must be accessed
        // there. Each call only enqueues work and returns at once.
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) -> new SendAdPresentedCoroutine(this).execute(c));
    }

    public void onActivityStarted() {
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) -> new SendAppResumedCoroutine(this).execute(c));
    }

    public void onActivityResumed() {
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) -> new SendAppResumedCoroutine(this).execute(c));
    }

    public void onActivityPaused() {
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) -> new SendAppPausedCoroutine(this).execute(c));
    }

    public void onActivityDestroyed() {
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) -> new SendAdClosedCoroutine(this).execute(c));
    }

    /**
     * Returns the named scope's context, so launches here use the parent's Job.
     */
    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
