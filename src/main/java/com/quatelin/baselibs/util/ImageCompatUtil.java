package com.quatelin.baselibs.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a picture into the system gallery through the media store (in Pictures from Android Q
 * on).
 */
public class ImageCompatUtil {

    private static final String TAG = ImageCompatUtil.class.getSimpleName();

    /**
     * Copies the file into the gallery under the name; true when it was saved.
     */
    public static boolean saveImageToGallery(Activity activity, String filePath, String fileName) {
        if (activity == null || TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return false;
        }
        String name = TextUtils.isEmpty(fileName) ? new File(filePath).getName() : fileName;
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            out = resolver.openOutputStream(uri);
            if (out == null) {
                resolver.delete(uri, null, null);
                return false;
            }
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveImageToGallery fail: " + e.getMessage());
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
