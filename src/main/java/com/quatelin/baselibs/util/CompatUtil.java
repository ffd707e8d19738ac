package com.quatelin.baselibs.util;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Device and version differences: MIUI's float window switch, the path of a picked photo.
 */
public class CompatUtil {

    private static final String TAG = CompatUtil.class.getSimpleName();
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden in the SDK. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean IsMIUI() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(name);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the app may draw a window over others (on MIUI the user switches it off per app).
     */
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return true;
        }
        try {
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = method.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(TAG, "isMiuiFloatWindowOpAllowed fail: " + e.getMessage());
            return true;
        }
    }

    /**
     * A file path for a photo picked from the gallery: the file's own path for a file uri, the
     * media store's data column where there is one, else a copy in the app's cache folder.
     * Null when the uri cannot be read.
     */
    public static String getSelectedPhotoPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2 && "image".equals(split[0])) {
                path = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        }
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            Log.e(TAG, "queryDataColumn fail: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File dest = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copyToCache fail: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
