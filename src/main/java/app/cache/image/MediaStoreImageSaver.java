/*
 * Saves a bitmap through the MediaStore content provider into Pictures on primary external storage
 * and returns the path of the new content URI. The file name's extension chooses PNG or JPEG. A
 * row is inserted as pending, the compressed bitmap is written to it, and the row is then marked
 * not pending. The method returns null when the insert gives no URI, and any exception is rethrown
 * unchecked.
 */
package app.cache.image;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

/**
 * An implementation to store images using [android.provider.MediaStore].
 *
 * @param appContext the application context.
 */
public final class MediaStoreImageSaver implements ImageSaver {
    public final Context appContext;

    public MediaStoreImageSaver(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public String saveImage(String fileName, Bitmap bitmap) {
        try {
            Bitmap.CompressFormat compressFormat;
            String mimeType;

            // Case-insensitive match on the text after the last dot. photo.PNG saves as PNG, while
            // photo.jpg, photo.gif or a name with no dot all save as JPEG.
            if (StringsKt.equals(FilesKt.getExtension(new File(fileName)), "png", true)) {
                compressFormat = Bitmap.CompressFormat.PNG;
                mimeType = "image/png";
            } else {
                compressFormat = Bitmap.CompressFormat.JPEG;
                mimeType = "image/jpeg";
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
            // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are written.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

            Uri contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Uri insert = appContext.getContentResolver().insert(contentUri, contentValues);

            if (insert != null) {
                OutputStream outputStream = appContext.getContentResolver().openOutputStream(insert);

                try {
                    bitmap.compress(compressFormat, 100, outputStream);
                } catch (Throwable e) {
                    // Closes the stream with the failure attached as context, then rethrows the
                    // original failure.
                    CloseableKt.closeFinally(outputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(outputStream, null);

                // Clearing first means the update changes only IS_PENDING and leaves the name,
                // type and relative path as inserted.
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                appContext.getContentResolver().update(insert, contentValues, null, null);
                // This is the path component of the content URI, not a filesystem path.
                return insert.getPath();
            } else {
                return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable, checked ones included, without wrapping
            // it. The throw in front of the call only makes this statement end the method under
            // Java's flow rules.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
