/*
 * Reports client errors and accepts error-reporting settings, both from native callers and from
 * JavaScript through the interface it registers on the engine under the name HYPRErrorController.
 * The endpoint and error level are mutable state that setErrorConfiguration can rewrite at any
 * time. Each report method only launches a coroutine on the controller's own named scope and
 * returns at once, so the sending itself happens asynchronously in the coroutine classes.
 */
package analytics;

import app.control.JsEngine;
import app.cache.image.ErrorType;

import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.model.ParameterCollectorIf;
import com.hyprmx.android.sdk.network.NetworkController;
import com.hyprmx.android.sdk.utility.HyprMXProperties;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClientErrorController implements ClientErrorControllerIf, ClientErrorControllerIf.JsInterface, CoroutineScope {

    public final ParameterCollectorIf queryParams;
    public final NetworkController networkController;
    public final ThreadAssert threadAssert;
    public final CoroutineScope scope;
    /**
     * Replaced only by a URL that URLUtil accepts; an invalid one leaves the previous endpoint in
     * place.
     */
    public String endpoint;
    public int errorLevel;

    /**
     * With mask 2 the given endpoint is kept and the level becomes 3; with mask 3 both arguments
     * are ignored. The default endpoint is filled in before the null check, so a null endpoint
     * passes when bit 0 is set.
     */
    public ClientErrorController(
            String errorReportingEndpoint,
            int errorLevel,
            ParameterCollectorIf queryParams,
            JsEngine jsEngine,
            NetworkController networkController,
            ThreadAssert threadAssert,
            CoroutineScope scope,
            int defaultsMask
    ) {
        // Bit 0 of the mask selects the default endpoint, bit 1 the default error level.
        if ((defaultsMask & 1) != 0) {
            errorReportingEndpoint = HyprMXProperties.INSTANCE.getBaseUrl() + "/client_error_captures";
        }
        Intrinsics.checkParameterIsNotNull(errorReportingEndpoint, "errorReportingEndpoint");
        Intrinsics.checkParameterIsNotNull(queryParams, "queryParams");
        Intrinsics.checkParameterIsNotNull(jsEngine, "jsEngine");
        Intrinsics.checkParameterIsNotNull(networkController, "networkController");
        Intrinsics.checkParameterIsNotNull(threadAssert, "assert");
        Intrinsics.checkParameterIsNotNull(scope, "scope");
        int level = (defaultsMask & 2) != 0 ? 3 : errorLevel;

        // Naming the scope lets getCoroutineContext give every coroutine launched here the
        // ClientErrorController name.
        this.scope = CoroutineScopeKt.plus(scope, new CoroutineName("ClientErrorController"));
        endpoint = errorReportingEndpoint;
        this.errorLevel = level;
        this.queryParams = queryParams;
        this.networkController = networkController;
        this.threadAssert = threadAssert;

        // Registration comes last, after every field is assigned, so a call coming in from
        // JavaScript finds the controller fully set up.
        jsEngine.addJavascriptInterface(this, "HYPRErrorController");
    }

    @Override
    @JavascriptInterface
    public void setErrorConfiguration(String errorReportingEndpoint, int errorLevel) {
        Intrinsics.checkParameterIsNotNull(errorReportingEndpoint, "errorReportingEndpoint");
        // The level is stored even when the endpoint is rejected below.
        this.errorLevel = errorLevel;

        if (URLUtil.isValidUrl(errorReportingEndpoint)) {
            endpoint = errorReportingEndpoint;
        } else {
            String message = "Invalid Endpoint: " + errorReportingEndpoint;
            // Only the invalid-endpoint message leaves this method; SetErrorConfigurationCoroutine
            // runs with it on the controller's scope.
            BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, c) -> new SetErrorConfigurationCoroutine(this, message).run(c));
        }
    }

    @Override
    public void sendClientError(ErrorType hyprMXErrorType, String errorMessage, int errorLevel) {
        Intrinsics.checkParameterIsNotNull(hyprMXErrorType, "hyprMXErrorType");
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");

        // Returns without waiting; the type, message and level are all handed to the coroutine.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> new SendClientErrorCoroutine(this, hyprMXErrorType, errorMessage, errorLevel).run(c));
    }

    @Override
    @JavascriptInterface
    public void sendClientErrorCapture(
            String validationErrorCollection,
            String errorType,
            String errorMessage,
            int sequence
    ) {
        Intrinsics.checkParameterIsNotNull(validationErrorCollection, "validationErrorCollection");
        Intrinsics.checkParameterIsNotNull(errorType, "errorType");
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");

        // Returns at once; the message and sequence number travel to
        // SendClientErrorCaptureCoroutine.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> new SendClientErrorCaptureCoroutine(this, errorMessage, sequence).run(c));
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Supplies the named scope's context, which is what launch(this, ...) uses in the methods
        // above.
        return scope.getCoroutineContext();
    }
}
