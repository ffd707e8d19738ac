package com.quatelin.livechat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livechat.jni.LCPaidThemeInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Chat themes: which themes the man bought for each lady, the one in use with her, and the theme
 * resource files, downloaded as a zip from the theme host and unpacked under the theme folder.
 */
public class LCThemeManager {

    private static final String TAG = LCThemeManager.class.getName();

    public enum ThemeStatus {
        NO_PAID,        // 未购买
        PAID_NO_USED,   // 已购买未使用
        USED,           // 使用中
    }

    public interface OnThemeDownloadListener {
        void onThemeDownloadUpdate(String themeId, int progress);
        void onThemeDownloadFinish(boolean isSuccess, String themeId, String sourceDir);
    }

    // womanId -> 已购主题
    private final HashMap<String, List<LCPaidThemeInfo>> paidThemes = new HashMap<String, List<LCPaidThemeInfo>>();
    // womanId -> 使用中的主题
    private final HashMap<String, String> usedThemes = new HashMap<String, String>();
    private final HashSet<String> downloading = new HashSet<String>();
    private String themeHost = "";
    private String themeDir = "";

    /**
     * @param themeHost 主题资源地址前缀，资源为 themeHost + themeId + ".zip"
     * @param themeDir  主题解压目录
     */
    public synchronized void init(String themeHost, String themeDir) {
        this.themeHost = themeHost == null ? "" : themeHost;
        this.themeDir = themeDir == null ? "" : themeDir;
    }

    public synchronized void setPaidThemes(String womanId, LCPaidThemeInfo[] infos) {
        List<LCPaidThemeInfo> list = new ArrayList<LCPaidThemeInfo>();
        if (infos != null) {
            for (LCPaidThemeInfo info : infos) {
                list.add(info);
            }
        }
        paidThemes.put(womanId, list);
    }

    /**
     * Regroups a list holding every lady's themes by lady.
     */
    public synchronized void setAllPaidThemes(LCPaidThemeInfo[] infos) {
        paidThemes.clear();
        if (infos != null) {
            for (LCPaidThemeInfo info : infos) {
                addPaidTheme(info);
            }
        }
    }

    public synchronized void addPaidTheme(LCPaidThemeInfo info) {
        if (info == null || info.womanId == null) {
            return;
        }
        List<LCPaidThemeInfo> list = paidThemes.get(info.womanId);
        if (list == null) {
            list = new ArrayList<LCPaidThemeInfo>();
            paidThemes.put(info.womanId, list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).themeId.equals(info.themeId)) {
                list.remove(i);
            }
        }
        list.add(info);
    }

    public synchronized void setUsedTheme(String womanId, String themeId) {
        usedThemes.put(womanId, themeId);
    }

    /**
     * A bought theme counts only while its period (local time, seconds) lasts.
     */
    public synchronized ThemeStatus getThemeStatus(String womanId, String themeId) {
        int now = (int) (System.currentTimeMillis() / 1000);
        List<LCPaidThemeInfo> list = paidThemes.get(womanId);
        if (list != null && themeId != null) {
            for (LCPaidThemeInfo info : list) {
                if (themeId.equals(info.themeId) && info.endTime >= now) {
                    return themeId.equals(usedThemes.get(womanId)) ? ThemeStatus.USED : ThemeStatus.PAID_NO_USED;
                }
            }
        }
        return ThemeStatus.NO_PAID;
    }

    public String getThemeSourceDir(String themeId) {
        return themeDir + File.separator + themeId;
    }

    /**
     * Downloads and unpacks on a thread of its own; a theme already being downloaded is not
     * started twice. False when nothing was started.
     */
    public boolean downloadTheme(final String themeId, final OnThemeDownloadListener listener) {
        final String url;
        synchronized (this) {
            if (themeId == null || themeHost.length() == 0 || themeDir.length() == 0 || downloading.contains(themeId)) {
                return false;
            }
            downloading.add(themeId);
            url = themeHost + themeId + ".zip";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = download(url, themeId, listener);
                synchronized (LCThemeManager.this) {
                    downloading.remove(themeId);
                }
                listener.onThemeDownloadFinish(success, themeId, getThemeSourceDir(themeId));
            }
        }, "theme-download").start();
        return true;
    }

    private boolean download(String url, String themeId, OnThemeDownloadListener listener) {
        File dir = new File(getThemeSourceDir(themeId));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            final long total = conn.getContentLength();
            dir.mkdirs();
            InputStream in = new BufferedInputStream(conn.getInputStream()) {
                long read = 0;
                int lastProgress = -1;

                @Override
                public synchronized int read(byte[] b, int off, int len) throws java.io.IOException {
                    int n = super.read(b, off, len);
                    if (n > 0 && total > 0) {
                        read += n;
                        int progress = (int) (read * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onThemeDownloadUpdate(themeId, progress);
                        }
                    }
                    return n;
                }
            };
            ZipInputStream zin = new ZipInputStream(in);
            try {
                ZipEntry entry;
                byte[] buf = new byte[8192];
                String root = dir.getCanonicalPath() + File.separator;
                while ((entry = zin.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    // 跳过解压到主题目录外的条目
                    if (!out.getCanonicalPath().startsWith(root)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = zin.read(buf)) > 0) {
                            fos.write(buf, 0, n);
                        }
                    } finally {
                        fos.close();
                    }
                }
            } finally {
                zin.close();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "downloadTheme themeId: " + themeId + " error: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public synchronized void clear() {
        paidThemes.clear();
        usedThemes.clear();
    }
}
