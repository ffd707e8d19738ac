package com.quatelin.livechat;

import com.quatelin.baselibs.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into one file for the chat's emotions, magic icons, voices and videos. The
 * file appears only when complete: it is written under a temporary name and renamed at the end.
 */
public class LCFileDownloader {

    private static final String TAG = LCFileDownloader.class.getName();

    public static boolean download(String url, String filePath) {
        if (url == null || url.length() == 0 || filePath == null || filePath.length() == 0) {
            return false;
        }
        File dest = new File(filePath);
        File temp = new File(filePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return temp.renameTo(dest);
        } catch (Exception e) {
            Log.e(TAG, "download url: " + url + " error: " + e);
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
