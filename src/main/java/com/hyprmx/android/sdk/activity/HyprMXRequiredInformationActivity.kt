/*
 * Builds a form from the presenter factory that ActivityHolder holds: the factory creates the
 * presenter with this activity, showRequiredInformation adds a label and an input per item, submit
 * sends every input's text keyed by item name, and back sends a cancel. With no factory the
 * activity finishes before any layout is set.
 */
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.cache.image.LinkClickListener
import app.cache.image.UrlLinkMovement
import app.data.RequiredInformation
import app.ui.web.ActivityHolder
import app.ui.web.RequiredInfoPresenter
import com.hyprmx.android.R
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Asks the user for the details an ad requires; its presenter reports the answers or the cancel.
 */
class HyprMXRequiredInformationActivity : Activity(), LinkClickListener {
    private var presenter: RequiredInfoPresenter? = null
    private val inputs = mutableMapOf<String, EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = ActivityHolder.requiredInfo
        if (factory == null) {
            finish()
            return
        }
        setContentView(R.layout.hyprmx_required_info)
        // The submit listener is set before the presenter exists, so a tap before create returns
        // does nothing.
        findViewById<TextView>(R.id.hyprmx_required_info_submit)!!.setOnClickListener {
            presenter?.onSubmit(inputs.mapValues { it.value.text.toString() })
        }
        presenter = factory.create(this)
    }

    /**
     * One input per detail, below the text; links in the text open through [onLinkClicked].
     */
    fun showRequiredInformation(items: List<RequiredInformation>, text: String?) {
        findViewById<TextView>(R.id.hyprmx_required_info_text)!!.apply {
            // A null text shows as empty.
            this.text = @Suppress("DEPRECATION") Html.fromHtml(text.orEmpty())
            movementMethod = UrlLinkMovement(this@HyprMXRequiredInformationActivity)
        }
        val container = findViewById<LinearLayout>(R.id.hyprmx_required_info_container)!!
        items.forEach { item ->
            container.addView(TextView(this).apply { this.text = item.title })
            // Inputs are keyed by item name: with a duplicate name, both inputs show, but submit
            // sends only the later input's text.
            inputs[item.name] = EditText(this).also { container.addView(it) }
        }
    }

    /**
     * Links open in another app through ACTION_VIEW; when no app handles the URL, it is only
     * logged.
     */
    override fun onLinkClicked(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            HyprMXLog.e("No activity found to open $url")
        }
    }

    /**
     * super is not called, so back only tells the presenter and does not finish the activity here.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        presenter?.onCancel()
    }
}
