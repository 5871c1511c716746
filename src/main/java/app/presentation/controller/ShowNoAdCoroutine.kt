/*
 * Opens the no-offers screen by building an intent for HyprMXNoOffersActivity and storing a
 * NoOffersPresenter, made from the controller and the parsed UI components, in ActivityHolder.
 * Only then does it start that activity from the controller's context.
 */
package app.presentation.controller

import android.content.Intent
import app.data.UiComponents
import app.ui.web.ActivityHolder
import app.ui.web.NoOffersPresenter
import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity

internal class ShowNoAdCoroutine(
    private val controller: PresentationController,
    private val uiComponentsString: String
) {
    suspend fun execute() {
        val intent = Intent(controller.context, HyprMXNoOffersActivity::class.java).apply {
            // Android requires this flag when an activity is started from a context that is not an
            // Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        ActivityHolder.noOffers = NoOffersPresenter(
            controller,
            UiComponents.fromJson(uiComponentsString)
        )

        controller.context.startActivity(intent)
    }
}
