/*
 * Opens the required-information screen for an ad. The required-info string is parsed first. On
 * success, a RequiredInfoPresenterFactory is stored in ActivityHolder, built from the controller's
 * image cache, preloaded VAST cache, platform data, the parsed UI components and the parsed value,
 * and then HyprMXRequiredInformationActivity is started in a new task. On failure, the parser's
 * message is logged and the presentation is closed.
 */
package app.presentation.controller

import android.content.Intent
import app.cache.image.Result
import app.data.UiComponents
import app.ui.web.ActivityHolder
import app.ui.web.RequiredInfoPresenterFactory
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import com.hyprmx.android.sdk.utility.HyprMXLog

internal class ShowRequiredInfoCoroutine(
    private val controller: PresentationController,
    private val requiredInfoString: String,
    private val uiComponentsString: String
) {
    suspend fun execute() {
        val intent = Intent(
            controller.context,
            HyprMXRequiredInformationActivity::class.java
        ).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // Parsing runs before anything is stored or started, so invalid input never opens the
        // activity.
        when (val parsed = RequiredInfoParser.parse(requiredInfoString)) {
            is Result.Success -> {
                ActivityHolder.requiredInfo = RequiredInfoPresenterFactory(
                    controller,
                    controller.applicationModule.imageCache,
                    controller.platformData,
                    controller.applicationModule.preloadedVastCache,
                    UiComponents.fromJson(uiComponentsString),
                    parsed.value
                )
                controller.context.startActivity(intent)
            }
            is Result.Failure -> {
                HyprMXLog.e("Cancelling ad because Required Information is Invalid. ${parsed.message}")
                // On this path, ActivityHolder.requiredInfo is left as it was and no activity is
                // launched.
                controller.onPresentationClosed(false)
            }
        }
    }
}
