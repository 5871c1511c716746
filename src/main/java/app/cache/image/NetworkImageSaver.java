package app.cache.image;

import android.graphics.Bitmap;

import com.hyprmx.android.sdk.network.NetworkController;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Saves a downloaded image to the device.
 *
 * This class uses an implementation of [ImageSaver] to save an image.
 */
public final class NetworkImageSaver implements ImageSaveError, ImageSaver {

    public final NetworkController networkController;
    public final ImageSaver imageSaver;

    /**
     * Constructor for a [NetworkImageSaver].
     *
     * @param networkController the network controller to use.
     * @param imageSaver an implementation of [ImageSaver] to save an image.
     */
    public NetworkImageSaver(NetworkController networkController, ImageSaver imageSaver) {
        this.networkController = networkController;
        this.imageSaver = imageSaver;
    }

    /**
     * The Result<String> comes from downloadAndStore. The call may return the suspend
     * marker instead.
     */
    public Object fetchAndStore(String uri, Continuation<? super Result<String>> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                (scope, c) -> FetchAndStoreContinuationKt.downloadAndStore(this, uri, c), continuation);
    }

    /**
     * Delegates to the wrapped saver, so the format, the location and how failures are handled all
     * follow that implementation.
     */
    @Override
    public String saveImage(String fileName, Bitmap bitmap) {
        return imageSaver.saveImage(fileName, bitmap);
    }
}
