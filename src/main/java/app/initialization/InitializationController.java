/*
 * Runs one initialization round with a JavaScript engine and hands its outcome to a suspended
 * caller. initialize, or javascriptUpgradeFailed, stores a continuation, launches a coroutine on
 * this object's scope and suspends. Script code then calls the methods marked
 * @JavascriptInterface, which either launch follow-up coroutines for settings such as endpoints
 * and logging, or end the round through complete with an InitializationResult. initialize also
 * subscribes this object to engine errors, which end the round through onError, and complete
 * unsubscribes it. Both entry points share one continuation field, so only the most recent caller
 * can be resumed.
 */
package app.initialization;

import app.cache.image.ErrorType;
import app.control.ErrorListener;
import app.control.JavascriptEngineWebView;
import app.control.JsEngine;
import app.platform.PlatformData;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.model.ParameterCollectorIf;
import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.hyprmx.android.sdk.utility.HyprMXProperties;

import java.net.URL;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * InitializationController: Class which has tasks associated with managing initialization
 */
public final class InitializationController implements InitializationDelegate, InitializationDelegate.InitializationCallback, ErrorListener, CoroutineScope {

    public final ClientErrorControllerIf errorCaptureController;

    public final JsEngine jsEngine;

    public final PlatformData platformData;

    public final Context context;

    /**
     * Set when a round starts and cleared by complete, so a null value makes complete report the
     * result instead of resuming; each initialize or javascriptUpgradeFailed call replaces it.
     */
    public Continuation<? super InitializationResult> continuation;

    /**
     * Set by initialize; getInitializationDelegator throws UninitializedPropertyAccessException if
     * it is read before that.
     */
    public InitData initializationDelegator;

    /**
     * The given scope plus a coroutine name; every launch in this class runs in it through
     * getCoroutineContext, so cancelling the given scope cancels them too.
     */
    public final CoroutineScope scope;

    @Override
    public final CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    public final InitData getInitializationDelegator() {
        InitData initData = initializationDelegator;
        if (initData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("initializationDelegator");
            throw null;
        }
        return initData;
    }

    public InitializationController(JsEngine jsEngine, PlatformData platformData, ClientErrorControllerIf errorCaptureController, Context context, CoroutineScope scope, ThreadAssert threadAssert) {
        Intrinsics.checkNotNullParameter(jsEngine, "jsEngine");
        Intrinsics.checkNotNullParameter(platformData, "platformData");
        Intrinsics.checkNotNullParameter(errorCaptureController, "errorCaptureController");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(threadAssert, "assert");
        this.scope = CoroutineScopeKt.plus(scope, new CoroutineName("InitializationController"));
        this.jsEngine = jsEngine;
        this.platformData = platformData;
        this.errorCaptureController = errorCaptureController;
        this.context = context;
        // Lets script code in the engine call the methods marked @JavascriptInterface under a
        // fixed interface name; this is registered once, here, before any round starts.
        this.jsEngine.addJavascriptInterface(this, "HYPRInitListener");
    }

    @Override
    public Object initialize(InitData initData, ParameterCollectorIf parameterCollectorIf, Continuation<? super InitializationResult> completion) {
        try {
            // With SafeContinuation, a result that arrives before getOrThrow is returned directly;
            // otherwise getOrThrow returns the suspended marker and the caller resumes when
            // complete runs.
            SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(completion));
            this.initializationDelegator = initData;
            this.continuation = safeContinuation;
            URL url = new URL(HyprMXProperties.INSTANCE.getBaseUrl());
            // Keeps the port only when the base URL states one: host h with port 8080 gives
            // "h:8080", and no port gives "h", since getPort returns -1 even where the scheme
            // implies a default.
            String host = url.getPort() != -1 ? url.getHost() + ":" + url.getPort() : url.getHost();
            ((JavascriptEngineWebView) this.jsEngine).addErrorListener(this);
            // Launched before suspending; the coroutine gets the host string and the parameter
            // collector, and the caller waits until something calls complete.
            BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, InitScriptCoroutineKt.initScriptCoroutine(this, host, parameterCollectorIf));
            Object result = safeContinuation.getOrThrow();
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                DebugProbesKt.probeCoroutineSuspended(completion);
            }
            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public Object javascriptUpgradeFailed(String error, Continuation<? super InitializationResult> completion) {
        // Unlike initialize, this logs the error, reports it as a client error and launches the
        // upgrade-failure coroutine without subscribing to engine errors; the caller then waits
        // until complete is called.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(completion));
        HyprMXLog.e(error);
        this.continuation = safeContinuation;
        this.errorCaptureController.sendClientError(ErrorType.HYPRErrorTypeSDKInternalError, error, 4);
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, UpgradeFailedCoroutineKt.upgradeFailedCoroutine(this, error));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return result;
    }

    // Resumes the pending initialization once; later results are reported as client errors.
    public final void complete(InitializationResult initializationResult) {
        Continuation<? super InitializationResult> pending = this.continuation;
        if (pending == null) {
            this.errorCaptureController.sendClientError(ErrorType.HYPRErrorTypeSDKInternalError, "Initialization received complete already. Ignoring " + initializationResult.getClass().getSimpleName(), 4);
        } else {
            // Cleared before resuming, so a complete call made while the caller resumes finds null
            // and is reported instead of resuming a second time.
            this.continuation = null;
            pending.resumeWith(initializationResult);
            ((JavascriptEngineWebView) this.jsEngine).removeErrorListener(this);
        }
    }

    /**
     * Called by script code; the value is handed to a coroutine on this scope, and the call
     * returns without waiting for it.
     */
    @JavascriptInterface
    public final void setCompletionEndpoint(String completionEndpoint) {
        Intrinsics.checkNotNullParameter(completionEndpoint, "completionEndpoint");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, SetCompletionEndpointCoroutineKt.setCompletionEndpointCoroutine(this, completionEndpoint));
    }

    /**
     * Same hand-off as setCompletionEndpoint, for the duration update endpoint.
     */
    @JavascriptInterface
    public final void setDurationUpdateEndpoint(String durationUpdateEndpoint) {
        Intrinsics.checkNotNullParameter(durationUpdateEndpoint, "durationUpdateEndpoint");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, SetDurationUpdateEndpointCoroutineKt.setDurationUpdateEndpointCoroutine(this, durationUpdateEndpoint));
    }

    /**
     * A substring test: any message containing 406, such as "status 406" or "code 4061", ends the
     * round as Incompatible; any other message, such as "timeout", becomes an InitializationError
     * carrying it.
     */
    @JavascriptInterface
    public final void initializationFailed(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        if (StringsKt.contains(error, "406", false)) {
            complete(InitializationResult.Incompatible.INSTANCE);
        } else {
            complete(new InitializationResult.InitializationError(error));
        }
    }

    /**
     * Receives engine errors while subscribed by initialize; it ends a pending round with an
     * InitializationError, or is reported as a client error when no round is pending.
     */
    @Override
    public final void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        complete(new InitializationResult.InitializationError(error));
    }

    /**
     * Same hand-off as setCompletionEndpoint, for the sharing endpoint.
     */
    @JavascriptInterface
    public final void setSharingEndpoint(String sharingEndpoint) {
        Intrinsics.checkNotNullParameter(sharingEndpoint, "sharingEndpoint");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, SetSharingEndpointCoroutineKt.setSharingEndpointCoroutine(this, sharingEndpoint));
    }

    /**
     * Ends the round with JavascriptUpdated, which keeps the url and configVersion for the waiting
     * caller.
     */
    @JavascriptInterface
    public final void updateJavascript(String url, int sdkVersion, int configVersion) {
        Intrinsics.checkNotNullParameter(url, "url");
        HyprMXLog.d("updateJavascript to version " + sdkVersion);
        complete(new InitializationResult.JavascriptUpdated(url, sdkVersion, configVersion));
    }

    /**
     * The value is stored on platformData before complete, so the caller resumed with
     * PlacementsLoaded can already read it.
     */
    @JavascriptInterface
    public final void initializationSuccessWithPlacements(String placementsJsonString, int initializationValue) {
        Intrinsics.checkNotNullParameter(placementsJsonString, "placementsJsonString");
        this.platformData.initializationValue = initializationValue;
        complete(new InitializationResult.PlacementsLoaded(placementsJsonString));
    }

    /**
     * Same hand-off, with all three measurement values passed to one coroutine.
     */
    @JavascriptInterface
    public final void initializeOMSDK(String omSdkUrl, String omPartnerName, String omApiVersion) {
        Intrinsics.checkNotNullParameter(omSdkUrl, "omSdkUrl");
        Intrinsics.checkNotNullParameter(omPartnerName, "omPartnerName");
        Intrinsics.checkNotNullParameter(omApiVersion, "omApiVersion");
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, InitOmsdkCoroutineKt.initOmsdkCoroutine(this, omSdkUrl, omPartnerName, omApiVersion));
    }

    /**
     * Same hand-off, for the logging switch.
     */
    @JavascriptInterface
    public final void setEnableAllLogs(boolean enableAllLogs) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, SetEnableAllLogsCoroutineKt.setEnableAllLogsCoroutine(this, enableAllLogs));
    }

    // Rethrows checked exceptions (such as a malformed base URL) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing at run time and the original throwable is thrown
        // as is; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
