/*
 * Drives a required information activity. The constructor shows the items at once, with the footer
 * text. onSubmit sends the answers as a JSON object and onCancel reports the cancel; both then
 * finish the activity.
 */
package app.ui.web;

import app.cache.image.ImageCacheIf;
import app.data.RequiredInformation;
import app.data.UiComponents;
import app.platform.PlatformData;
import app.presentation.controller.ActivityResultListener;
import app.vast.PreloadedVastCache;

import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter of a required information screen: shows the details to ask for and reports the
 * user's answer.
 */
public final class RequiredInfoPresenter {
    public final HyprMXRequiredInformationActivity activity;
    public final ActivityResultListener activityResultListener;

    public RequiredInfoPresenter(HyprMXRequiredInformationActivity activity, ActivityResultListener activityResultListener, ImageCacheIf imageCacheManager, PlatformData platformData, PreloadedVastCache preloadedVastData, UiComponents uiComponents, List<RequiredInformation> requiredInformation) {
        this.activity = activity;
        this.activityResultListener = activityResultListener;
        // Showing starts inside the constructor, and reading the footer text requires uiComponents
        // to have a footer.
        activity.showRequiredInformation(requiredInformation, uiComponents.getFooter().getText());
    }

    /**
     * Called with the user's answers, by name.
     */
    public void onSubmit(Map<String, String> values) {
        // A map of age to "30" is sent as {"age":"30"}. The listener hears the answers before the
        // activity finishes.
        activityResultListener.onRequiredInfo(new JSONObject(values).toString());
        activity.finish();
    }

    /**
     * Called when the user leaves without answering.
     */
    public void onCancel() {
        activityResultListener.onRequiredInfoCancelled();
        activity.finish();
    }
}
