package com.quatelin.baselibs.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Fills in intents that hand a file to another app (the camera) or ask one for a picture (the
 * gallery). From Android N on a file goes out as a content uri of the app's FileProvider, whose
 * authority is the package name followed by ".fileprovider".
 */
public class FileProviderUtil {

    private static final String AUTHORITY_SUFFIX = ".fileprovider";
    private static final String TYPE_IMAGE = "image/*";

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Makes the file the intent's output (as for MediaStore.ACTION_IMAGE_CAPTURE) and lets the
     * other app read it, and write it when writeAble is set.
     */
    public static void setIntentData(Context context, Intent intent, File file, boolean writeAble) {
        Uri uri = getUriForFile(context, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * Makes the intent pick a picture from the system album; type is the mime type, "" for any
     * image.
     */
    public static void setIntentData4SystemAlbum(Intent intent, String type) {
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                TextUtils.isEmpty(type) ? TYPE_IMAGE : type);
    }
}
