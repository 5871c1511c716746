/*
 * Lays out a footer row of icon, text and icon, centred vertically. Both icon setters share one
 * helper that sets the bitmap, an optional tint and a size given in dp. isContextInvalid tells
 * callers whether the hosting activity is still alive.
 */
package app.footer

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.web.dpToPx

/** The footer below an ad: icon 1, the text and icon 2 in a row. */
class FooterView(context: Context) : LinearLayout(context) {
    val icon1 = ImageView(context)
    val textView = TextView(context)
    val icon2 = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon1)
        // Width 0 with weight 1 gives the text whatever width the icons leave, which pushes icon 2
        // to the right edge.
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(icon2)
    }

    fun setIcon1(bitmap: Bitmap, tint: String?, width: Int, height: Int) = setIcon(icon1, bitmap, tint, width, height)

    fun setIcon2(bitmap: Bitmap, tint: String?, width: Int, height: Int) = setIcon(icon2, bitmap, tint, width, height)

    private fun setIcon(icon: ImageView, bitmap: Bitmap, tint: String?, width: Int, height: Int) {
        icon.setImageBitmap(bitmap)
        if (!tint.isNullOrEmpty()) {
            // A tint that parseColor cannot read throws IllegalArgumentException. A null or empty
            // tint keeps the current colour filter.
            icon.setColorFilter(Color.parseColor(tint))
        }
        icon.layoutParams = LayoutParams(dpToPx(width, context), dpToPx(height, context))
    }

    /** True once the activity showing the footer is finishing or gone. */
    fun isContextInvalid(): Boolean {
        // A context that is not an Activity counts as valid.
        val activity = context as? Activity ?: return false
        return activity.isFinishing || activity.isDestroyed
    }
}
