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

import kotlinx.coroutines.J;
import kotlinx.coroutines.K;
import kotlinx.coroutines.L;

/**
 * InitializationController: Class which has tasks associated with managing initialization
 */
public final class InitializationController implements InitializationDelegate, InitializationDelegate.InitializationCallback, ErrorListener, K {

    public final ClientErrorControllerIf errorCaptureController;

    public final JsEngine jsEngine;

    public final PlatformData platformData;

    public final Context context;

    /**
     * Holds the caller waiting on initialize or javascriptUpgradeFailed; complete() clears it, so
     * only the first result reaches that caller.
     */
    public f.c.e_2<? super InitializationResult> continuation;

    public InitData initializationDelegator;

    public final K scope;

    @Override
    public final f.c.h getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    /**
     * Reading this before initialize has stored an InitData ends in a throw instead of returning
     * null.
     */
    public final InitData getInitializationDelegator() {
        InitData initData = initializationDelegator;
        if (initData == null) {
            f.f.b.g_2.b("initializationDelegator");
            throw null;
        }
        return initData;
    }

    public InitializationController(JsEngine jsEngine, PlatformData platformData, ClientErrorControllerIf errorCaptureController, Context context, K scope, ThreadAssert threadAssert) {
        f.f.b.g_2.d(jsEngine, "jsEngine");
        f.f.b.g_2.d(platformData, "platformData");
        f.f.b.g_2.d(errorCaptureController, "errorCaptureController");
        f.f.b.g_2.d(context, "context");
        f.f.b.g_2.d(scope, "scope");
        f.f.b.g_2.d(threadAssert, "assert");
        this.scope = L.a(scope, new J("InitializationController"));
        this.jsEngine = jsEngine;
        this.platformData = platformData;
        this.errorCaptureController = errorCaptureController;
        this.context = context;
        ((JavascriptEngineWebView) this.jsEngine).addJavascriptInterface(this, "HYPRInitListener");
    }

    @Override
    public Object initialize(InitData initData, ParameterCollectorIf parameterCollectorIf, f.c.e_2<? super InitializationResult> completion) {
        try {
            f.c.k safeContinuation = new f.c.k<>(f.c.a.b_2.a(completion));
            // Stored before the script starts, so a callback that arrives early still finds the
            // delegator and the pending continuation.
            this.initializationDelegator = initData;
            this.continuation = safeContinuation;
            // A malformed base URL throws MalformedURLException here; the catch below rethrows it
            // unchanged.
            URL url = new URL(HyprMXProperties.INSTANCE.getBaseUrl());
            // Keeps an explicit port in the host, e.g. a base URL on port 8080 gives "host:8080";
            // getPort() is -1 when the URL names none.
            String host = url.getPort() != -1 ? url.getHost() + ":" + url.getPort() : url.getHost();
            ((JavascriptEngineWebView) this.jsEngine).addErrorListener(this);
            kotlinx.coroutines.e_2.a(this, null, null, new InitScriptCoroutine(this, null, host, this, initData, parameterCollectorIf), 3, null);
            Object result = safeContinuation.a();
            if (result == f.c.a.b_2.a()) {
                f.c.b.a.h.c(completion);
            }
            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reports the upgrade error as a client error and makes this caller the pending continuation,
     * replacing any earlier one.
     */
    @Override
    public Object javascriptUpgradeFailed(String error, f.c.e_2<? super InitializationResult> completion) {
        f.c.k safeContinuation = new f.c.k<>(f.c.a.b_2.a(completion));
        HyprMXLog.e(error);
        this.continuation = safeContinuation;
        this.errorCaptureController.sendClientError(ErrorType.HYPRErrorTypeSDKInternalError, error, 4);
        kotlinx.coroutines.e_2.a(this, null, null, new UpgradeFailedCoroutine(this, null, this, error), 3, null);
        Object result = safeContinuation.a();
        if (result == f.c.a.b_2.a()) {
            f.c.b.a.h.c(completion);
        }
        return result;
    }

    // Resumes the pending initialization once; later results are reported as client errors.
    public final void complete(InitializationResult initializationResult) {
        f.c.e_2<? super InitializationResult> pending = this.continuation;
        if (pending == null) {
            this.errorCaptureController.sendClientError(ErrorType.HYPRErrorTypeSDKInternalError, "Initialization received complete already. Ignoring " + initializationResult.getClass().getSimpleName(), 4);
        } else if (pending != null) {
            // Cleared before resuming, so a nested or later call sees null and is reported instead
            // of resuming twice.
            this.continuation = null;
            pending.resumeWith(initializationResult);
            ((JavascriptEngineWebView) this.jsEngine).removeErrorListener(this);
        }
    }

    /**
     * These setters never call complete(), so they may arrive any number of times without ending
     * initialization.
     */
    @JavascriptInterface
    public final void setCompletionEndpoint(String completionEndpoint) {
        f.f.b.g_2.d(completionEndpoint, "completionEndpoint");
        kotlinx.coroutines.e_2.a(this, null, null, new SetCompletionEndpointCoroutine(this, completionEndpoint, null), 3, null);
    }

    @JavascriptInterface
    public final void setDurationUpdateEndpoint(String durationUpdateEndpoint) {
        f.f.b.g_2.d(durationUpdateEndpoint, "durationUpdateEndpoint");
        kotlinx.coroutines.e_2.a(this, null, null, new SetDurationUpdateEndpointCoroutine(this, durationUpdateEndpoint, null), 3, null);
    }

    @JavascriptInterface
    public final void initializationFailed(String error) {
        f.f.b.g_2.d(error, "error");
        if (f.k.f_2.a((CharSequence) error, (CharSequence) "406", false, 2, (Object) null)) {
            complete(InitializationResult.Incompatible.INSTANCE);
        } else {
            complete(new InitializationResult.InitializationError(error));
        }
    }

    /**
     * Engine errors end initialization as an InitializationError; once a result has been delivered
     * they are only reported as client errors.
     */
    @Override
    public final void onError(String error) {
        f.f.b.g_2.d(error, "error");
        complete(new InitializationResult.InitializationError(error));
    }

    @JavascriptInterface
    public final void setSharingEndpoint(String sharingEndpoint) {
        f.f.b.g_2.d(sharingEndpoint, "sharingEndpoint");
        kotlinx.coroutines.e_2.a(this, null, null, new SetSharingEndpointCoroutine(this, sharingEndpoint, null), 3, null);
    }

    /**
     * Ends initialization with JavascriptUpdated; sdkVersion is only logged here and is not kept
     * in the result.
     */
    @JavascriptInterface
    public final void updateJavascript(String url, int sdkVersion, int configVersion) {
        f.f.b.g_2.d(url, "url");
        HyprMXLog.d("updateJavascript to version " + sdkVersion);
        complete(new InitializationResult.JavascriptUpdated(url, sdkVersion, configVersion));
    }

    /**
     * The value is stored on platformData before completing, so it is already set when the waiting
     * caller resumes.
     */
    @JavascriptInterface
    public final void initializationSuccessWithPlacements(String placementsJsonString, int initializationValue) {
        f.f.b.g_2.d(placementsJsonString, "placementsJsonString");
        this.platformData.initializationValue = initializationValue;
        complete(new InitializationResult.PlacementsLoaded(placementsJsonString));
    }

    @JavascriptInterface
    public final void initializeOMSDK(String omSdkUrl, String omPartnerName, String omApiVersion) {
        f.f.b.g_2.d(omSdkUrl, "omSdkUrl");
        f.f.b.g_2.d(omPartnerName, "omPartnerName");
        f.f.b.g_2.d(omApiVersion, "omApiVersion");
        kotlinx.coroutines.e_2.a(this, null, null, new InitOmsdkCoroutine(this, omSdkUrl, omPartnerName, omApiVersion, null), 3, null);
    }

    @JavascriptInterface
    public final void setEnableAllLogs(boolean enableAllLogs) {
        kotlinx.coroutines.e_2.a(this, null, null, new SetEnableAllLogsCoroutine(this, enableAllLogs, null), 3, null);
    }

    // Rethrows checked exceptions (such as a malformed base URL) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
