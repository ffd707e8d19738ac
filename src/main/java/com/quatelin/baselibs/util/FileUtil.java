package com.quatelin.baselibs.util;

import android.text.TextUtils;

public class FileUtil {

    /**
     * The last segment of a path ("a/b/c.jpg" gives "c.jpg"); "" for an empty path.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }
}
