/*
 * Saves a bitmap as a full-quality JPEG in the Pictures folder of shared external storage, asks
 * AppUtils to scan the new file into the media library, and returns its path. It returns null when
 * writing throws an IOException.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileImageSaver implements ImageSaver {
    public final Context appContext;

    public FileImageSaver(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public String saveImage(String fileName, Bitmap bitmap)  {
        File directory = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES);

        // If the directory still cannot be made, opening the stream throws FileNotFoundException,
        // which is an IOException, so the method returns null.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String path;
        try {
            File file = new File(directory, fileName);
            // The stream is flushed and closed before the media scan runs, so the scan sees the
            // finished file. fileName is used exactly as given, and no extension is added.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }

            AppUtils.scanMediaFile(appContext, file.getAbsolutePath());
            path = file.getPath();
        } catch (IOException exception) {
            HyprMXLog.e("Exception when trying to store a picture", exception);
            path = null;
        }

        return path;
    }
}
