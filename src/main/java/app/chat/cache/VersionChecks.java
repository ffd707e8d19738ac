/*
 * Static checks that compare the installed app's version code from SystemUtils.getVersionCode with
 * fixed numbers. Each returns true only on an exact match, and several methods test the same
 * number.
 */
package app.chat.cache;

import android.content.Context;

import com.quatelin.baselibs.util.SystemUtils;

/**
 * Version Checks
 *
 * 旧版本分化逻辑
 */
public class VersionChecks {
    public static boolean isVersion391(Context context) {
        return (SystemUtils.getVersionCode(context) == 391);
    }

    public static boolean isVersion391Variant(Context context) {
        return (SystemUtils.getVersionCode(context) == 391);
    }

    public static boolean isVersion391Build(Context context) {
        return (SystemUtils.getVersionCode(context) == 391);
    }

    public static boolean isVersion394Or395(Context context) {
        // Reads the version code twice and is true only for exactly 394 or 395; 396 or any other
        // code gives false.
        return (SystemUtils.getVersionCode(context) == 394) || (SystemUtils.getVersionCode(context) == 395);
    }

    public static boolean isVersion387(Context context) {
        return (SystemUtils.getVersionCode(context) == 387);
    }

    public static boolean isVersion389(Context context) {
        return (SystemUtils.getVersionCode(context) == 389);
    }

    public static boolean isVersion389Variant(Context context) {
        return (SystemUtils.getVersionCode(context) == 389);
    }

}
