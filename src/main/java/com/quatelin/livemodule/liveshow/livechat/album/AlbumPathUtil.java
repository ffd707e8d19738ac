package com.quatelin.livemodule.liveshow.livechat.album;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.FileUtil;
import com.quatelin.baselibs.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 相册图片路径处理: from Android Q on, a photo picked from the system album may not be opened as a
 * file, so it is first copied (as JPEG) into the app's temp folder and that copy's path is used.
 * Also gives the paths where cropped copies are written.
 */
public class AlbumPathUtil {

    private static final String TAG = AlbumPathUtil.class.getSimpleName();

    private static final String CROP_PREFIX = "crop_";
    private static final String ALBUM_PREFIX = "album_";
    private static final int JPEG_QUALITY = 100;

    private AlbumPathUtil() {
    }

    /**
     * 处理相册或拍照得到的图片路径: a path the app can read as a file. An unreadable path stays as
     * it was.
     */
    public static String processPhotoPath(String path) {
        CompatAboveQPhotoUtil compat = CompatAboveQPhotoUtil.getInstance();
        if (TextUtils.isEmpty(path) || compat == null || !compat.isAndroidQSysImagePath(path)) {
            return path;
        }
        Bitmap bitmap = compat.getPhoto(path);
        if (bitmap == null) {
            Log.e(TAG, "processPhotoPath cannot read: %s", path);
            return path;
        }
        String destPath = FileCacheManager.getInstance().GetTempPath() + ALBUM_PREFIX + FileUtil.getFileName(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(destPath));
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return destPath;
            }
        } catch (Exception e) {
            Log.e(TAG, "processPhotoPath copy fail: %s", e.getMessage());
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return path;
    }

    /**
     * 聊天相册选中图片的可发送路径
     */
    public static String getAlbumPath(String path) {
        return processPhotoPath(path);
    }

    /**
     * 本地图片的可读路径
     */
    public static String getLocalPhotoPath(String path) {
        return processPhotoPath(path);
    }

    /**
     * 裁剪(压缩)后图片的保存路径
     */
    public static String getCropPhotoPath(String fileName) {
        return FileCacheManager.getInstance().GetTempPath() + CROP_PREFIX + fileName;
    }

    /**
     * 上传前压缩图片的目标路径
     */
    public static String getDestPhotoPath(String fileName) {
        return getCropPhotoPath(fileName);
    }
}
