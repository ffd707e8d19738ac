package com.quatelin.baselibs.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

/**
 * From Android Q on, photos in shared storage are read through the media store by content uri,
 * not by file path. This finds the uri of such a path and reads the photo through it.
 */
public class CompatAboveQPhotoUtil {

    private static final String TAG = CompatAboveQPhotoUtil.class.getSimpleName();

    private static CompatAboveQPhotoUtil instance;

    private Context context;

    private CompatAboveQPhotoUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CompatAboveQPhotoUtil newInstance(Context context) {
        if (instance == null) {
            instance = new CompatAboveQPhotoUtil(context);
        }
        return instance;
    }

    /**
     * Null until newInstance has been called.
     */
    public static CompatAboveQPhotoUtil getInstance() {
        return instance;
    }

    public boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True on Q and later for a path outside the app's own folders (one the app may not open
     * as a file).
     */
    public boolean isAndroidQSysImagePath(String path) {
        if (!isAndroidQ() || TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith(context.getFilesDir().getParent())) {
            return false;
        }
        File external = context.getExternalFilesDir(null);
        if (external != null && external.getParentFile() != null
                && path.startsWith(external.getParentFile().getAbsolutePath())) {
            return false;
        }
        File cache = context.getExternalCacheDir();
        return cache == null || !path.startsWith(cache.getAbsolutePath());
    }

    /**
     * The media store uri of the image at the path, or the file's own uri when the store does not
     * know it.
     */
    public Uri getImageContentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            Log.e(TAG, "getImageContentUri fail: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * The whole photo, or null when it cannot be read.
     */
    public Bitmap getPhoto(String path) {
        return decode(path, 0, 0);
    }

    /**
     * The photo scaled down by a power of two to no less than the given size, or null.
     */
    public Bitmap getThumbnailPhoto(String path, int reqWidth, int reqHeight) {
        return decode(path, reqWidth, reqHeight);
    }

    private Bitmap decode(String path, int reqWidth, int reqHeight) {
        Uri uri = getImageContentUri(path);
        if (uri == null) {
            return null;
        }
        try {
            int sampleSize = 1;
            if (reqWidth > 0 && reqHeight > 0) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                BitmapFactory.decodeStream(in, null, bounds);
                in.close();
                while (bounds.outWidth / (sampleSize * 2) >= reqWidth
                        && bounds.outHeight / (sampleSize * 2) >= reqHeight) {
                    sampleSize *= 2;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "decode fail: " + e.getMessage());
            return null;
        }
    }
}
