/*
 * Fills a FooterView from a FooterModel: the text, an optional background colour and a minimum
 * height in dp. It then starts one coroutine on the given scope for each icon the model has.
 */
package app.footer

import android.content.Context
import android.graphics.Color
import app.cache.image.ImageCache
import app.ui.web.dpToPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows a [FooterModel] in its [view]: the text on the background colour, and icons 1 and 2 loaded
 * through [imageCache] on [scope].
 */
class FooterViewHolder(
    context: Context,
    val imageCache: ImageCache,
    private val scope: CoroutineScope
) {
    val view = FooterView(context)

    fun bind(model: FooterModel) {
        view.textView.text = model.text
        // Only a non-empty colour is applied, so rebinding with none keeps the previous
        // background.
        if (!model.backgroundColor.isNullOrEmpty()) {
            view.setBackgroundColor(Color.parseColor(model.backgroundColor))
        }
        view.minimumHeight = dpToPx(model.minHeight, view.context)
        model.icon1?.let { scope.launch(block = icon1LoadCoroutine(it, this)) }
        model.icon2?.let { scope.launch(block = icon2LoadCoroutine(it, this)) }
    }
}
