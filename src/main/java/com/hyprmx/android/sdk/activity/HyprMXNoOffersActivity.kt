/*
 * Binds the presenter that ActivityHolder holds to the no-offers layout. With no presenter the
 * activity finishes at once, and since presenter stays null, onDestroy reports nothing.
 */
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import app.ui.web.ActivityHolder
import app.ui.web.NoOffersPresenter
import com.hyprmx.android.R

/**
 * Tells the user that no ad is available; closing it closes the presentation.
 */
class HyprMXNoOffersActivity : Activity() {
    private var presenter: NoOffersPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = ActivityHolder.noOffers
        if (presenter == null) {
            finish()
            return
        }
        this.presenter = presenter
        setContentView(R.layout.hyprmx_no_offers)
        val footer = presenter.uiComponents.footer
        findViewById<TextView>(R.id.hyprmx_no_offers_footer)!!.apply {
            text = footer.text
            // An empty or missing color keeps the layout's background; an unreadable one makes
            // Color.parseColor throw.
            if (!footer.backgroundColor.isNullOrEmpty()) setBackgroundColor(Color.parseColor(footer.backgroundColor))
        }
        findViewById<TextView>(R.id.hyprmx_no_offers_close)!!.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // Back and the close button both end here, so either one reports the close.
        presenter?.onClose()
        super.onDestroy()
    }
}
