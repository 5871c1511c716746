/*
 * Turns an image URL into a stored file path. The URL is checked before any network call, and the
 * body is decoded to a bitmap inside the request. The bitmap then goes to the receiver's
 * saveImage, and each way of failing maps to its own ImageSaveError code.
 */
package app.cache.image

import android.graphics.BitmapFactory
import android.net.Uri
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Downloads the image at [uri], decodes it and stores it under the URL's file name with the wrapped saver.
 */
internal suspend fun NetworkImageSaver.downloadAndStore(uri: String): Result<String> {
    val fileName = Uri.parse(uri).lastPathSegment
    if (!(uri.startsWith("http://") || uri.startsWith("https://")) || fileName.isNullOrEmpty()) {
        return Result.Failure("Invalid URI $uri", ImageSaveError.ErrorCode.INVALID_URI.code, null)
    }

    val response = networkController.request(uri) { inputStream -> BitmapFactory.decodeStream(inputStream) }
    // A failed request and a body that is not an image both leave no bitmap.
    val bitmap = (response as? NetworkResponse.Success)?.value
        ?: return Result.Failure("Failed to decode the image at $uri", ImageSaveError.ErrorCode.FAILED_TO_DECODE.code, null)

    // A thrown exception is logged and then, like a null return, ends as FAILED_TO_STORE_TO_DISK.
    val path = try {
        saveImage(fileName, bitmap)
    } catch (e: Exception) {
        HyprMXLog.e("Exception storing the image $uri", e)
        null
    }
    return if (path != null) {
        Result.Success(path)
    } else {
        Result.Failure("Failed to store the image $uri", ImageSaveError.ErrorCode.FAILED_TO_STORE_TO_DISK.code, null)
    }
}
