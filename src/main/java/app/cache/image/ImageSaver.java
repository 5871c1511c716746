package app.cache.image;

import android.graphics.Bitmap;

/**
 * Each implementation picks the storage location. fileName becomes the stored file or display
 * name.
 */
public interface ImageSaver {
    /**
     * Stores an [android.graphics.Bitmap] on the device.
     *
     * @param fileName the fileName for the image.
     * @param bitmap the bitmap to store as image.
     * @return the path of the saved image or NULL if the image could not be saved.
     */
    String saveImage(String fileName, Bitmap bitmap);
}
