/*
 * Holds everything a RequiredInfoPresenter needs except the activity, so a presenter can be built
 * once that activity exists. The constructor rejects null for every dependency. Each create call
 * then builds a new presenter for the given activity and passes it these stored objects.
 */
package app.ui.web;

import app.cache.image.ImageCacheIf;
import app.data.RequiredInformation;
import app.data.UiComponents;
import app.platform.PlatformData;
import app.presentation.controller.ActivityResultListener;
import app.vast.PreloadedVastCache;

import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RequiredInfoPresenterFactory implements RequiredInfoPresenterFactoryContract {
    /**
     * Passed on unchanged to every presenter created.
     */
    public final ActivityResultListener activityResultListener;
    public final ImageCacheIf imageCacheManager;

    public final PlatformData platformData;

    public final PreloadedVastCache preloadedVastData;

    public final UiComponents uiComponents;

    /**
     * One list reference, shared by every presenter created.
     */
    public final List<RequiredInformation> requiredInformation;

    public RequiredInfoPresenterFactory(ActivityResultListener activityResultListener, ImageCacheIf imageCacheManager, PlatformData platformData, PreloadedVastCache preloadedVastData, UiComponents uiComponents, List<? extends RequiredInformation> requiredInformation) {
        Intrinsics.checkNotNullParameter(activityResultListener, "activityResultListener");
        Intrinsics.checkNotNullParameter(imageCacheManager, "imageCacheManager");
        Intrinsics.checkNotNullParameter(platformData, "platformData");
        Intrinsics.checkNotNullParameter(preloadedVastData, "preloadedVastData");
        Intrinsics.checkNotNullParameter(uiComponents, "uiComponents");
        Intrinsics.checkNotNullParameter(requiredInformation, "requiredInformation");
        this.activityResultListener = activityResultListener;
        this.imageCacheManager = imageCacheManager;
        this.platformData = platformData;
        this.preloadedVastData = preloadedVastData;
        this.uiComponents = uiComponents;
        // The wildcard list is cast to the exact element type so it can be stored; presenters
        // receive this same reference, not a copy.
        this.requiredInformation = (List<RequiredInformation>) requiredInformation;
    }

    /**
     * Builds a new presenter on each call, so two activities never share a presenter.
     */
    public RequiredInfoPresenter create(HyprMXRequiredInformationActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return new RequiredInfoPresenter(activity, this.activityResultListener, this.imageCacheManager, this.platformData, this.preloadedVastData, this.uiComponents, this.requiredInformation);
    }
}
