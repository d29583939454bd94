/*
 * Writes a Bitmap as a JPEG into an images folder in the app's cache and returns a FileProvider
 * content Uri for it. The external cache is used only when FileProvider supports it, the directory
 * exists and its storage is mounted; otherwise the internal cache is used. Null is returned when
 * no usable folder exists, the compression fails or writing throws IOException.
 */
package com.gardenor.puresocle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.gardenor.util.io.IOUtil;
import com.gardenor.util.primitives.ReflectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

    private static final String TAG = "ImgUtils";

    /**
     * Computed once when the class loads; it is true when ReflectionUtil returns a non-null result
     * for a TAG_EXTERNAL_CACHE field on FileProvider.
     */
    private static boolean FILE_PROVIDER_CAN_HANDLE_EXTERNAL_CACHE
            = ReflectionUtil.getField(FileProvider.class, "TAG_EXTERNAL_CACHE") != null;


    @Nullable
    public static Uri saveBitmap(Context context, @NonNull String fileName,
                                 @NonNull Bitmap image) {
        File imagePath = FILE_PROVIDER_CAN_HANDLE_EXTERNAL_CACHE ? context.getExternalCacheDir() : null;
        if (imagePath == null || !imagePath.exists()
                || !Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(imagePath))) {
            imagePath = context.getCacheDir();
        }
        if (imagePath == null || !imagePath.exists()) {
            return null;
        }

        File path = new File(imagePath, "images");
        // The folder is created on first use. A file with the same name already in it is
        // overwritten.
        if (path.exists() || path.mkdirs()) {
            File file = new File(path, fileName);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                if (!image.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    return null;
                }
                out.flush();
                out.close();

                // The authority is the package name plus ".fileprovider". getUriForFile throws
                // IllegalArgumentException unless a provider with that authority has a path entry
                // covering this folder.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IOException e) {
                Log.e(TAG, "Unable to compress image", e);
            } finally {
                IOUtil.closeQuietly(out);
            }
        }
        return null;
    }


}
