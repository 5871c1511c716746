package app.presentation.controller;

import android.webkit.JavascriptInterface;

import app.placement.PlacementImpl;

/**
 * Interface for interacting with the PresentationController.
 */
public interface PresentationControllerApi {
    /**
     * Dismisses the current ad presentation.
     */
    void dismiss();

    /**
     * Presents the ad corresponding to the [placement].
     * @param placement the placement to present
     */
    void present(PlacementImpl placement);

    /**
     * Functions called by the JavaScript engine about presentation events.
     */
    interface PresentationJsInterface {
        /**
         * Called when the ad presentation was canceled.
         * @param placementName the name of the placement that was shown when the ad was canceled.
         */
        @JavascriptInterface
        void adCanceled(String placementName);

        /**
         * Called when the ad experience has earned a reward.
         *
         * @param placementName of the placement that was shown when the ad was presented.
         * @param rewardText string reward to display to the user.
         * @param rewardQuantity number as a string to provide a reward value for ad completion.
         */
        @JavascriptInterface
        void adRewarded(String placementName, String rewardText, String rewardQuantity);

        /**
         * Called when the ad experience has started.
         * @param placementName of the placement that was shown when the ad was presented.
         */
        @JavascriptInterface
        void adStarted(String placementName);

        /**
         * Indicates the ad has completed presentation.
         * @param placementName the name of the placement that was shown.
         */
        @JavascriptInterface
        void adFinished(String placementName);

        /**
         * Is called when there is an error when the ad is displayed.
         * @param placementName the name of the placement being presented when the error occurred.
         * @param errorMsg the error message.
         */
        @JavascriptInterface
        void adDisplayError(String placementName, String errorMsg);

        /**
         * Called when a trampoline was received.
         */
        @JavascriptInterface
        void onTrampolineReceived(String trampoline, String completionUrl, String sdkConfig, String impressions);

        /**
         * Called when a trampoline could not be received.
         * @param error the error description
         */
        @JavascriptInterface
        void onTrampolineError(String error);

        /**
         * Show an offer using the VAST format.
         * @param adJSONString the ad as JSON
         */
        @JavascriptInterface
        void showVastOffer(
            String adJSONString,
            long placementId,
            String params,
            String omCustomData
        );

        /**
         * Show an MRAID offer.
         *
         * @param adJSONString the ad as JSON
         * @param placementName the name of the placement to show
         */
        @JavascriptInterface
        void showMraidOffer(
                String adJSONString,
                String uiComponentsString,
                String placementName,
                long placementId,
                String params
        );

        /**
         * Show a web offer.
         *
         * @param adJSONString the ad as JSON
         */
        @JavascriptInterface
        void showWebOffer(
                String adJSONString,
                String uiComponentsString,
                long placementId,
                String params
        );

        /**
         * Show a web traffic offer.
         *
         * @param adJSONString the ad as JSON
         */
        @JavascriptInterface
        void showWebtrafficOffer(
                String adJSONString,
                String uiComponentsString,
                long placementId,
                String params
        );

        /**
         * Called when there is no ad to show.
         */
        @JavascriptInterface
        void showNoAd(String uiComponentsString);

        /**
         * Called when required info has to be shown.
         */
        @JavascriptInterface
        void showRequiredInfo(String requiredInfoString, String uiComponentsString);

    }
}
