/*
 * Handles touches on links in a TextView. A press highlights the link under the finger, and a
 * release passes a URL link's address to the listener. Touches that miss every link clear the
 * selection and fall back to the default link movement handling.
 */
package app.cache.image

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class UrlLinkMovement(val urlHandler: LinkClickListener) : LinkMovementMethod() {
    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent,
    ): Boolean {
        if (event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event)
        }

        val x = event.x.toInt()
        val y = event.y.toInt()
        // Padding is subtracted and scroll added to move view coordinates into layout coordinates.
        // For example, a tap at x=50 with left padding 10 and scrollX 0 maps to 40.
        val xInTextView = x - widget.totalPaddingLeft + widget.scrollX
        val yInTextView = y - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(yInTextView)

        val off = layout.getOffsetForHorizontal(line, xInTextView.toFloat())
        val links = buffer.getSpans(off, off, ClickableSpan::class.java)

        return if (links.isNotEmpty()) {
            when (event.action) {
                // Only the first span at the offset is used. A non-URL clickable span is still
                // consumed on release, but the listener is not notified.
                MotionEvent.ACTION_UP -> if (links[0] is URLSpan) {
                    val link = links[0] as URLSpan
                    urlHandler.onLinkClicked(link.url)
                }
                MotionEvent.ACTION_DOWN -> Selection.setSelection(
                    buffer,
                    buffer.getSpanStart(links[0]),
                    buffer.getSpanEnd(links[0]),
                )
            }
            true
        } else {
            Selection.removeSelection(buffer)
            super.onTouchEvent(widget, buffer, event)
        }
    }
}
