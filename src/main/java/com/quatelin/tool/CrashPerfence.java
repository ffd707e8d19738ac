package com.quatelin.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's answer to the crash report prompt: whether to upload crash logs and whether
 * to remember that choice.
 */
public class CrashPerfence {
    private static final String PREFS_NAME = "crash_param";
    private static final String KEY_SAVED = "saved";
    private static final String KEY_UPLOAD = "upload_crash";
    private static final String KEY_REMEMBER = "remember";

    public static class CrashParam {
        public boolean bUploadCrash;
        public boolean bRemember;

        public CrashParam(boolean bUploadCrash, boolean bRemember) {
            this.bUploadCrash = bUploadCrash;
            this.bRemember = bRemember;
        }
    }

    public static void saveCrashParam(Context context, CrashParam param) {
        if (null == context || null == param) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit()
                .putBoolean(KEY_SAVED, true)
                .putBoolean(KEY_UPLOAD, param.bUploadCrash)
                .putBoolean(KEY_REMEMBER, param.bRemember)
                .apply();
    }

    /**
     * @return the saved answer, or null when none was saved yet
     */
    public static CrashParam getCrashParam(Context context) {
        if (null == context) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!sp.getBoolean(KEY_SAVED, false)) {
            return null;
        }
        return new CrashParam(sp.getBoolean(KEY_UPLOAD, false), sp.getBoolean(KEY_REMEMBER, false));
    }
}
