package com.quatelin.baselibs.datacache;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.MD5Util;

import java.io.File;

/**
 * The app's cache folders. The home path is the app's files folder; each site gets its own main
 * path under it (ChangeMainPath, on a site switch), and every other folder (images, private
 * photos, videos, voices, logs, crash logs, temp files) lies under the main path. Every folder
 * path ends with a separator and is made when it is asked for.
 */
public class FileCacheManager {

    private static final String TAG = FileCacheManager.class.getSimpleName();

    private static final String DIR_IMAGE = "image/";
    private static final String DIR_PRIVATE_PHOTO = "private_photo/";
    private static final String DIR_PRIVATE_PHOTO_TEMP = "private_photo_temp/";
    private static final String DIR_VIDEO = "video/";
    private static final String DIR_EMF_VIDEO = "emf_video/";
    private static final String DIR_LC_VOICE = "livechat_voice/";
    private static final String DIR_EMOTION = "emotion/";
    private static final String DIR_GIFT = "gift/";
    private static final String DIR_LOG = "log/";
    private static final String DIR_CRASH = "crash/";
    private static final String DIR_TEMP = "temp/";

    private static FileCacheManager instance;

    private Context context;
    private String homePath;
    private String mainPath;

    private FileCacheManager(Context context) {
        this.context = context.getApplicationContext();
        File filesDir = this.context.getExternalFilesDir(null);
        if (filesDir == null) {
            filesDir = this.context.getFilesDir();
        }
        homePath = withSeparator(filesDir.getAbsolutePath());
        mainPath = homePath;
    }

    public static synchronized FileCacheManager newInstance(Context context) {
        if (instance == null) {
            instance = new FileCacheManager(context);
        }
        return instance;
    }

    /**
     * Null until newInstance has been called.
     */
    public static FileCacheManager getInstance() {
        return instance;
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "ensureDir fail: " + path);
        }
        return path;
    }

    private static String urlSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }

    private static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete();
    }

    private static void clearDir(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
    }

    /**
     * The folder under which each site's cache path lies (with a trailing separator).
     */
    public String getFileCacheHomePath() {
        return ensureDir(homePath);
    }

    /**
     * Moves every folder under the given path: the current site's cache path.
     */
    public synchronized void ChangeMainPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mainPath = ensureDir(withSeparator(path));
    }

    public synchronized String GetMainPath() {
        return ensureDir(mainPath);
    }

    public String GetTempPath() {
        return ensureDir(GetMainPath() + DIR_TEMP);
    }

    public String GetLogPath() {
        return ensureDir(GetMainPath() + DIR_LOG);
    }

    public String GetCrashInfoPath() {
        return ensureDir(GetMainPath() + DIR_CRASH);
    }

    public String GetLCVoicePath() {
        return ensureDir(GetMainPath() + DIR_LC_VOICE);
    }

    public String GetEMFVideoPath() {
        return ensureDir(GetMainPath() + DIR_EMF_VIDEO);
    }

    public String getPrivatePhotoTempSavePath() {
        return ensureDir(GetMainPath() + DIR_PRIVATE_PHOTO_TEMP);
    }

    /**
     * A new file path for a camera picture taken for a web page.
     */
    public String GetWebviewCompatTempCameraImageUrl() {
        return GetTempPath() + "camera_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Where the image of a url is kept: the url's MD5 in the image folder.
     */
    public String CacheImagePathFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return ensureDir(GetMainPath() + DIR_IMAGE) + MD5Util.getMD5(url);
    }

    /**
     * Where a private photo of a mail is kept, one file per photo, size and mode.
     */
    public String CachePrivatePhotoImagePath(String sendId, String photoId, String photoType, String photoMode) {
        String name = MD5Util.getMD5(sendId + "_" + photoId + "_" + photoType + "_" + photoMode);
        return ensureDir(GetMainPath() + DIR_PRIVATE_PHOTO) + name;
    }

    /**
     * Where an emotion's icon is kept: its id with the url's suffix.
     */
    public String parseQNEmotionImgLocalPath(String emotionId, String url) {
        return ensureDir(GetMainPath() + DIR_EMOTION) + emotionId + urlSuffix(url);
    }

    /**
     * Where a gift's animation is kept: its id with the url's suffix.
     */
    public String getGiftLocalPath(String giftId, String url) {
        return ensureDir(GetMainPath() + DIR_GIFT) + giftId + urlSuffix(url);
    }

    public void clearAllPrivatePhotoCache() {
        clearDir(GetMainPath() + DIR_PRIVATE_PHOTO);
        clearDir(GetMainPath() + DIR_PRIVATE_PHOTO_TEMP);
    }

    public void clearAllVideoCache() {
        clearDir(GetMainPath() + DIR_VIDEO);
        clearDir(GetMainPath() + DIR_EMF_VIDEO);
    }

    public void ClearCrashLog() {
        clearDir(GetCrashInfoPath());
    }

    /**
     * Empties the cache folders of the current site (logs and crash logs stay).
     */
    public void ClearCache() {
        clearDir(GetMainPath() + DIR_IMAGE);
        clearDir(GetMainPath() + DIR_EMOTION);
        clearDir(GetMainPath() + DIR_GIFT);
        clearDir(GetMainPath() + DIR_LC_VOICE);
        clearDir(GetTempPath());
        clearAllPrivatePhotoCache();
        clearAllVideoCache();
    }
}
