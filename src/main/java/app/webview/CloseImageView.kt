/*
 * An image view that shows the close drawable as soon as it is constructed.
 */
package app.webview

import android.content.Context
import android.widget.ImageView
import com.hyprmx.android.R

/** The close button of the navigation bar. */
class CloseImageView(context: Context) : ImageView(context) {
    init {
        setImageResource(R.drawable.hyprmx_close)
    }
}
