package app.cache.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog

internal suspend fun ImageCache.fetchBitmap(url: String): Bitmap? {
    HyprMXLog.d("---fetchBitmap($url)")

    // Request the image up to threadCount times until a bitmap has been decoded
    var attempts = threadCount
    var response: Bitmap? = null

    // With threadCount 3: at most 3 requests, stopping early at the first decoded bitmap.
    do {
        val networkResponse: NetworkResponse<Bitmap> = this.networkController.request(url) { inputStream ->
            inputStream.use { stream ->
                BitmapFactory.decodeStream(stream)
            }
        }
        // Keep the decoded bitmap only if the request was successful
        if (
            networkResponse is NetworkResponse.Success &&
            networkResponse.isResponseCodeSuccessful()
        ) {
            // decodeStream can still yield null here, which triggers another attempt.
            response = networkResponse.value
        } else {
            HyprMXLog.e("error fetching bitmap $url")
        }
    } while (--attempts > 0 && response == null)

    return response
}
