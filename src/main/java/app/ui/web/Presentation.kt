package app.ui.web

import android.app.Activity
import app.ad.Ad
import app.control.ApplicationModule
import app.presentation.controller.PresentationController
import app.presentation.result.PresentationResult
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * An ad being shown: what the offer viewer needs to show it and to report back.
 */
class Presentation(
    val applicationModule: ApplicationModule,
    val ad: Ad,
    val presentationController: PresentationController,
    val omCustomData: String?,
    val placementId: Long,
    val params: String,
    val resultChannel: ReceiveChannel<PresentationResult>,
    val delegateAllocator: (Activity, Presentation) -> HyprMXBaseViewController
)
