package app.footer

import app.cache.image.Result
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope

/** Loads the first footer image and shows it on the footer view. */
fun icon1LoadCoroutine(data: FooterImage, container: FooterViewHolder): suspend CoroutineScope.() -> Unit = {
    when (val result = container.imageCache.fetchResult(data.url)) {
        is Result.Success -> {
            // Unlike icon2, the image is applied without checking whether the view's context is
            // still valid.
            container.view.setIcon1(result.value, data.tint, data.width, data.height)
        }
        else -> {
            HyprMXLog.e("Unable to load footer icon1.")
        }
    }
}
