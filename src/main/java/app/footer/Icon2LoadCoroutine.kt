package app.footer

import app.cache.image.Result
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope

/** Loads the second footer image and shows it, unless the view's context is no longer valid. */
fun icon2LoadCoroutine(data: FooterImage, container: FooterViewHolder): suspend CoroutineScope.() -> Unit = {
    val result = container.imageCache.fetchResult(data.url)
    if (!container.view.isContextInvalid()) {
        // The context is checked after the fetch suspends, because the view may be gone by then;
        // if invalid, nothing is set or logged.
        when (result) {
            is Result.Success -> {
                container.view.setIcon2(result.value, data.tint, data.width, data.height)
            }
            else -> {
                HyprMXLog.e("Unable to load footer icon2.")
            }
        }
    }
}
