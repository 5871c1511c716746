/*
 * Receives presentation events from the JavaScript engine and from the presentation layer and
 * turns each call into a coroutine launched in its own scope, so the caller returns before the
 * work runs. Show requests go to per-offer coroutine objects that are given this controller; other
 * events go to top-level coroutine functions. showOfferInternal parses an ad, builds a
 * presentation bound to a fresh result channel, publishes it through AdViewHelper.presentation and
 * starts HyprMXOfferViewerActivity. Getters expose the context, platform data, delegate, user id
 * and result channel to those coroutines.
 */
package app.presentation.controller;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.ad.Ad;
import app.cache.image.Result;
import app.control.ApplicationModule;
import app.control.JsEngine;
import app.placement.PlacementImpl;
import app.platform.PlatformData;
import app.presentation.result.PresentationResult;
import app.ui.web.AdViewHelper;
import app.ui.web.JsCallHelper;
import app.webview.listener.PowerSaveModeListener;

import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity;
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.assert_.ThreadAssert;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * Presentation Controller type responsible for presenting an ad experience on top of the user's application.
 * Registers with the JavaScript engine as "HYPRPresentationListener".
 */
public final class PresentationController implements PresentationControllerApi,
    PresentationControllerApi.PresentationJsInterface,
    PresentationEventHandler,
    ActivityResultListener,
    CoroutineScope {

    /**
     * Stays null until showOfferInternal parses an ad successfully, so getResultChannel returns
     * null before the first show.
     */
    public Channel<PresentationResult> resultChannel;
    public final CoroutineScope scope;
    public final ApplicationModule applicationModule;
    public final String userId;
    public final ClientErrorControllerIf clientErrorController;
    public final Context context;
    public final JsEngine jsEngine;
    public final PresentationDelegate presentationDelegator;
    public final PlatformData platformData;

    public PresentationController(ApplicationModule applicationModule, String userId,
            ClientErrorControllerIf clientErrorController, Context context, JsEngine jsEngine,
            PresentationDelegate presentationDelegator, PlatformData platformData,
            PowerSaveModeListener powerSaveModeListener, ThreadAssert threadAssert, CoroutineScope scope) {
        // The caller's scope plus a CoroutineName, so every coroutine launched here shares that
        // scope's job and dispatcher and carries the name DefaultPresentationController.
        this.scope = CoroutineScopeKt.plus(scope, new CoroutineName("DefaultPresentationController"));
        this.applicationModule = applicationModule;
        this.userId = userId;
        this.clientErrorController = clientErrorController;
        this.context = context;
        this.jsEngine = jsEngine;
        this.presentationDelegator = presentationDelegator;
        this.platformData = platformData;
        // Registration comes last, after every final field is set, so a bridge call arriving at
        // once finds them assigned; resultChannel is the one field still null at this point.
        this.jsEngine.addJavascriptInterface(this, "HYPRPresentationListener");
    }

    @Override
    @JavascriptInterface
    public void onTrampolineError(String error) {
        // EmptyCoroutineContext adds nothing, so the coroutine runs with the constructor scope's
        // dispatcher and job, and this bridge call returns before trampolineError runs.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> TrampolineErrorCoroutineKt.trampolineError(this, error, c));
    }

    @Override
    @JavascriptInterface
    public void onTrampolineReceived(String trampoline, String completionUrl, String sdkConfig, String impressions) {
        // All four strings are forwarded unchanged; nothing is parsed on the calling thread.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> TrampolineReceivedCoroutineKt.trampolineReceived(this, trampoline, completionUrl, sdkConfig, impressions, c));
    }

    /**
     * Unlike the script-facing methods this carries no JavascriptInterface annotation, so it
     * cannot be invoked from JavaScript; ShowAdCoroutine does the work.
     */
    @Override
    public void present(PlacementImpl placement) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new ShowAdCoroutine(this, placement).execute(c));
    }

    @Override
    public void dismiss() {
        // Returns immediately, so a caller cannot assume the presentation is gone when dismiss
        // returns.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> DismissCoroutineKt.dismissPresentation(this, c));
    }

    @Override
    @JavascriptInterface
    public void showVastOffer(String adJSONString, long placementId, String params, String omCustomData) {
        // ShowVastOfferCoroutine receives this controller, so it can reach showOfferInternal and
        // the getters below.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new ShowVastOfferCoroutine(this, adJSONString, placementId, params, omCustomData).execute(c));
    }

    @Override
    @JavascriptInterface
    public void adCanceled(String placementName) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> AdCanceledCoroutineKt.adCanceled(this, placementName, c));
    }

    @Override
    public void onRequiredInfo(String requiredInfoParams) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> RequiredInfoCompletedCoroutineKt.requiredInformationCompleted(this, requiredInfoParams, c));
    }

    @Override
    @JavascriptInterface
    public void adRewarded(String placementName, String rewardText, String rewardQuantity) {
        // rewardQuantity is forwarded as the string received, with no numeric conversion here.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> AdRewardedCoroutineKt.adRewarded(this, placementName, rewardText, rewardQuantity, c));
    }

    @Override
    @JavascriptInterface
    public void adStarted(String placementName) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> AdStartedCoroutineKt.adStarted(this, placementName, c));
    }

    @Override
    public void onPresentationStarted() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> PresentationStartedCoroutineKt.presentationStarted(this, c));
    }

    @Override
    @JavascriptInterface
    public void adFinished(String placementName) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> AdFinishedCoroutineKt.adFinished(this, placementName, c));
    }

    @Override
    @JavascriptInterface
    public void adDisplayError(String placementName, String errorMsg) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> AdDisplayErrorCoroutineKt.adDisplayError(this, placementName, errorMsg, c));
    }

    @Override
    @JavascriptInterface
    public void showNoAd(String uiComponentsString) {
        // uiComponentsString is handed on unparsed.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new ShowNoAdCoroutine(this, uiComponentsString).execute(c));
    }

    @Override
    public void onPresentationClosed(boolean isInternalClose) {
        // AdViewHelper.instance is released synchronously on the calling thread, before
        // adDismissed is launched, so the release has happened even if that coroutine is delayed
        // or cancelled.
        AdViewHelper.instance.release();
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> AdDismissedCoroutineKt.adDismissed(this, isInternalClose, c));
    }

    @Override
    @JavascriptInterface
    public void showMraidOffer(String adJSONString, String uiComponentsString, String placementName, long placementId, String params) {
        // The constructor takes the arguments in a different order from this method: placementId
        // and params come before uiComponentsString and placementName.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new ShowMraidOfferCoroutine(this, adJSONString, placementId, params, uiComponentsString, placementName).execute(c));
    }

    @Override
    @JavascriptInterface
    public void showWebOffer(
        String adJSONString,
        String uiComponentsString,
        long placementId,
        String params
    ) {
        // Arguments are reordered as adJSONString, placementId, params, uiComponentsString;
        // showWebtrafficOffer uses the same order.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new ShowWebOfferCoroutine(this, adJSONString, placementId, params, uiComponentsString).execute(c));
    }

    @Override
    @JavascriptInterface
    public void showWebtrafficOffer(String adJSONString, String uiComponentsString, long placementId, String params) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new ShowWebtrafficOfferCoroutine(this, adJSONString, placementId, params, uiComponentsString).execute(c));
    }

    @Override
    @JavascriptInterface
    public void showRequiredInfo(String requiredInfoString, String uiComponentsString) {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> new ShowRequiredInfoCoroutine(this, requiredInfoString, uiComponentsString).execute(c));
    }

    @Override
    public void onRequiredInfoCancelled() {
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> RequiredInfoCancelledCoroutineKt.requiredInformationCancelled(this, c));
    }

    @Override
    public void onPresentationFinished() {
        // Finishing a presentation launches the reward notification rather than a separate
        // finished event.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, c) -> AdRewardedNotifyCoroutineKt.notifyAdRewarded(this, c));
    }

    /**
     * Parses the ad and starts the offer viewer activity for it; closes the presentation if the ad
     * cannot be parsed.
     */
    public final void showOfferInternal(
        String adJSONString,
        long placementId,
        String params,
        String omidParams
    ) {
        // A result that is neither Success nor Failure falls through both branches below, and then
        // nothing happens.
        Result<Ad> result = Ad.parser.parse(adJSONString, true, clientErrorController);
        if (result instanceof Result.Success) {
            Intent intent = new Intent(context, HyprMXOfferViewerActivity.class);
            // Starting an activity from a non-activity context such as the application context
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Channel.BUFFERED is the library's default buffer size. A new channel replaces
            // the field on every show, so getResultChannel returns the channel of the most recent
            // presentation only.
            this.resultChannel = ChannelKt.Channel(Channel.BUFFERED, BufferOverflow.SUSPEND, null);
            Result.Success success = (Result.Success) result;
            Ad ad = (Ad) success.value;
            // Read back into a local so the presentation is built with the channel just created,
            // the same one getResultChannel now returns.
            Channel<PresentationResult> channel = this.resultChannel;

            // The presentation is published to the static AdViewHelper.presentation before
            // startActivity, so it is already set when the launch is requested; the delegate
            // allocator is built for this ad's type.
            AdViewHelper.presentation = applicationModule.createPresentation(applicationModule, ad, this, omidParams, placementId, params,
                    channel,
                    JsCallHelper.Companion.createDelegateAllocator(jsEngine, applicationModule.getPresenterFactory(),
                            userId, ad.getType()));

            context.startActivity(intent);
        } else if (result instanceof Result.Failure) {
            // A parse failure is reported as an external close (false): it releases
            // AdViewHelper.instance and launches adDismissed without any activity being started.
            onPresentationClosed(false);
        }
    }

    /**
     * These getters give the coroutines handed this controller access to its collaborators.
     */
    public final ClientErrorControllerIf getClientErrorController() {
        return clientErrorController;
    }

    public final Context getContext() {
        return context;
    }

    public final PlatformData getPlatformData() {
        return platformData;
    }

    public final PresentationDelegate getPresentationDelegator() {
        return presentationDelegator;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Every launch above passes EmptyCoroutineContext, so this context alone supplies the job,
        // dispatcher and name.
        return scope.getCoroutineContext();
    }

    public final Channel<PresentationResult> getResultChannel() {
        return resultChannel;
    }

    public final String getUserId() {
        return userId;
    }
}
