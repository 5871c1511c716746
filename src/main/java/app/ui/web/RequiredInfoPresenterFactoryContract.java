/*
 * Contract that creates the presenter for a required information activity once that activity
 * exists.
 */
package app.ui.web;

import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity;

/**
 * Builds the presenter of a required information screen.
 */
public interface RequiredInfoPresenterFactoryContract {
    RequiredInfoPresenter create(HyprMXRequiredInformationActivity activity);
}
