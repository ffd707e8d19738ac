/*
 * Sorts file extensions into office-document, image, video and audio groups, and pulls file names
 * and extensions out of paths. Each public map uses its extensions as keys that map to themselves.
 * Each isXxxFile method passes one map to isSpecifiedFile, which only checks for a non-empty value
 * under the given key. getFileSpecified returns an extension without its dot, which is the form
 * the maps use, so its result can go straight into these checks.
 */
package com.quatelin.baselibs.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FileSuffixUtil {

    private static final String FILE_TYPE_IMAGE = "image";
    private static final String FILE_TYPE_VIDEO = "video";
    private static final String FILE_TYPE_FILE = "file";
    private static final String FILE_TYPE_AUDIO = "audio";
    private static final String FILE_TYPE_UNKNOW = "unknow";

    private static final String DOC = "doc";
    private static final String DOCX = "docx";
    private static final String PPT = "ppt";
    private static final String PPTX = "pptx";
    private static final String XLS = "xls";
    private static final String XLSX = "xlsx";
    private static final String PDF = "pdf";
    private static final String TXT = "txt";

    /**
     * Besides the extensions, each map also has its category word as a key (here "file"), so
     * passing that word to the matching check returns true as well.
     */
    public final static Map<String, String> OFFICE_SUFFIX_MAP = new HashMap<String, String>(){
        {
            put(FILE_TYPE_FILE, FILE_TYPE_FILE);
            put(DOC, DOC);
            put(DOCX, DOCX);
            put(XLS, XLS);
            put(XLSX, XLSX);
            put(PPT, PPT);
            put(PPTX, PPTX);
            put(PDF, PDF);
            put(TXT, TXT);
        }
    };

    public final static Map<String, String> IMAGE_SUFFIX_MAP = new HashMap<String, String>(){
        {
            put(FILE_TYPE_IMAGE, FILE_TYPE_IMAGE);

            put("png", "png");
            put("jpg", "jpg");
            put("jpeg", "jpeg");
        }
    };

    public final static Map<String, String> VIDEO_SUFFIX_MAP = new HashMap<String, String>(){
        {
            put(FILE_TYPE_VIDEO, FILE_TYPE_VIDEO);

            put("mp4", "mp4");
            put("flv", "flv");
            put("avi", "avi");
            put("3gp", "3gp");
            put("webm", "webm");
            put("ts", "ts");
            put("ogv", "ogv");
            put("m3u8", "m3u8");
            put("asf", "asf");
            put("wmv", "wmv");
            put("rm", "rm");
            put("rmvb", "rmvb");
            put("mov", "mov");
            put("mkv", "mkv");
        }
    };

    public final static Map<String, String> AUDIO_SUFFIX_MAP = new HashMap<String, String>(){
        {
            put(FILE_TYPE_AUDIO, FILE_TYPE_AUDIO);

            put("mp3", "mp3");
            put("aac", "aac");
            put("wav", "wav");
            put("wma", "wma");
            put("cda", "cda");
            put("flac", "flac");
            put("m4a", "m4a");
            put("mid", "mid");
            put("mka", "mka");
            put("mp2", "mp2");
            put("mpa", "mpa");
            put("mpc", "mpc");
            put("ape", "ape");
            put("ofr", "ofr");
            put("ogg", "ogg");
            put("ra", "ra");
            put("wv", "wv");
            put("tta", "tta");
            put("ac3", "ac3");
            put("dts", "dts");
        }
    };

    private FileSuffixUtil() {

    }

    /**
     * 从Url中获取文件名
     */
    public static String getFileNameFromUrl(String fileUrl) {
        String fileName = null;
        if (TextUtils.isEmpty(fileUrl)) {
            return fileName;
        }

        // Only the text after the last slash is kept, so "a/b/photo.png" gives "photo.png". A
        // string with no slash, such as "photo.png", leaves fileName null, just like empty input.
        int separatorIndex = fileUrl.lastIndexOf("/");
        if (separatorIndex != -1) {
            fileName = fileUrl.substring(separatorIndex + 1);
        }
        return fileName;
    }

    /**
     * Returns null for empty input, "" when there is no dot, and otherwise everything after the
     * last dot without the dot, so "/sdcard/photo.jpg" gives "jpg" and "archive.tar.gz" gives
     * "gz".
     */
    public static String getFileSpecified(String localFilePath) {
        if(TextUtils.isEmpty(localFilePath)) {
        	return null;
        }

        String result = "";
        // The last dot anywhere in the string is used, including a dot in a directory name when
        // the file itself has none.
        int separatorIndex = localFilePath.lastIndexOf(".");
        if (separatorIndex != -1) {
            result = localFilePath.substring(separatorIndex + 1);
        }
        return result;
    }

    public static boolean isAudioFile(String fileType) {
        return isSpecifiedFile(AUDIO_SUFFIX_MAP, fileType);
    }

    public static boolean isImageFile(String fileType) {
        return isSpecifiedFile(IMAGE_SUFFIX_MAP, fileType);
    }

    public static boolean isOfficeFile(String fileType) {
        return isSpecifiedFile(OFFICE_SUFFIX_MAP, fileType);
    }


    /**
     * The check is an exact, case-sensitive key lookup, so "png" matches the image map but "PNG"
     * or ".png" does not.
     */
    private static boolean isSpecifiedFile(Map<String, String> map, String fileType) {
        boolean isSpecifiedFile = false;

        // Null or empty input returns false before the map is read.
        if (TextUtils.isEmpty(fileType)) {
            return false;
        }

        if (!TextUtils.isEmpty(map.get(fileType))) {
            isSpecifiedFile = true;
        }

        return isSpecifiedFile;

    }


    public static boolean isVideoFile(String fileType) {
        return isSpecifiedFile(VIDEO_SUFFIX_MAP, fileType);
    }
}
