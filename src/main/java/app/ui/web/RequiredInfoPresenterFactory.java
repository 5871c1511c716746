package app.ui.web;

import app.cache.image.ImageCacheIf;
import app.data.RequiredInformation;
import app.data.UiComponents;
import app.model.PlatformData;
import app.model.PreloadedVastData;
import app.presentation.controller.ActivityResultListener;

import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity;

import f.f.b.g_2;

import java.util.List;

/**
 * Holds the dependencies shared by every RequiredInfoPresenter. create builds a new presenter for
 * each activity, and all of them get these same instances.
 */
public final class RequiredInfoPresenterFactory implements RequiredInfoPresenterFactoryContract {
    public final ActivityResultListener activityResultListener;
    public final ImageCacheIf imageCacheManager;

    public final PlatformData platformData;

    public final PreloadedVastData preloadedVastData;

    public final UiComponents uiComponents;

    public final List<RequiredInformation> requiredInformation;

    public RequiredInfoPresenterFactory(ActivityResultListener activityResultListener, ImageCacheIf imageCacheManager, PlatformData platformData, PreloadedVastData preloadedVastData, UiComponents uiComponents, List<? extends RequiredInformation> requiredInformation) {
        g_2.d(activityResultListener, "activityResultListener");
        g_2.d(imageCacheManager, "imageCacheManager");
        g_2.d(platformData, "platformData");
        g_2.d(preloadedVastData, "preloadedVastData");
        g_2.d(uiComponents, "uiComponents");
        g_2.d(requiredInformation, "requiredInformation");
        this.activityResultListener = activityResultListener;
        this.imageCacheManager = imageCacheManager;
        this.platformData = platformData;
        this.preloadedVastData = preloadedVastData;
        this.uiComponents = uiComponents;
        // The caller's list is stored as passed, not copied, so every presenter built here
        // receives that same list object.
        this.requiredInformation = (List<RequiredInformation>) requiredInformation;
    }

    public RequiredInfoPresenter create(HyprMXRequiredInformationActivity activity) {
        g_2.d(activity, "activity");
        return new RequiredInfoPresenter(activity, this.activityResultListener, this.imageCacheManager, this.platformData, this.preloadedVastData, this.uiComponents, this.requiredInformation);
    }
}
