/*
 * Hands the activity's lifecycle to the view controller that the held presentation's
 * delegateAllocator builds; without a presentation it finishes at once, and every forward is
 * skipped.
 */
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.os.Bundle
import app.ui.web.AdViewHelper

/**
 * Shows the ad of the presentation that AdViewHelper holds, through its view controller.
 */
class HyprMXOfferViewerActivity : Activity() {
    private var controller: HyprMXBaseViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presentation = AdViewHelper.presentation
        if (presentation == null) {
            finish()
            return
        }
        controller = presentation.delegateAllocator(this, presentation).also { it.onCreate() }
    }

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    override fun onPause() {
        controller?.onPause()
        super.onPause()
    }

    /**
     * super is not called, so back never finishes the activity by itself; the controller decides.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        controller?.onBackPressed()
    }

    override fun onDestroy() {
        controller?.onDestroy()
        super.onDestroy()
    }
}
