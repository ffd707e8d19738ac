/*
 * Holds the permission-name arrays that the app requests as groups. The static initializer picks
 * the contents of BASE, VIDEO, PHOTO and AUDIO once, when the class loads, from the device's SDK
 * level. OVERLAYWINDOW and NOTIFY are fixed final constants. The four SDK-dependent arrays are
 * public and not final, so other code could reassign them after loading.
 */
package com.quatelin.baselibs.sysPermissions.manager;

import android.os.Build;

/**
 * rxPermission公共配置类:申请权限组的Code，以及声音视频等基本业务Code
 *
 */
public final class RxPermissionConfig {
    //基本权限组：电话、存储等
    public static String[] BASE;
    //视频权限：存储+麦克风+摄像头
    public static String[] VIDEO;
    //照片权限：摄像头
    public static String[] PHOTO;
    //音频权限：麦克风
    public static String[] AUDIO;
    //悬浮窗权限
    public static final String[] OVERLAYWINDOW = {"android.permission.SYSTEM_ALERT_WINDOW"};
    //通知权限：通知消息
    public static final String[] NOTIFY = {"android.permission.POST_NOTIFICATIONS"};
    static {
        // On API 33 and up, BASE holds only the three phone permissions and drops both
        // external-storage entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BASE = new String[] {"android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE",
                    "android.permission.READ_PHONE_NUMBERS"};
        } else {
            // On API 30 to 32, BASE keeps both storage permissions and adds READ_PHONE_NUMBERS,
            // for five entries.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                BASE = new String[] {"android.permission.READ_PHONE_STATE",
                        "android.permission.CALL_PHONE",
                        "android.permission.READ_PHONE_NUMBERS",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
            } else {
                // Below API 30, READ_PHONE_NUMBERS is left out, so BASE has four entries.
                BASE = new String[] {"android.permission.READ_PHONE_STATE",
                        "android.permission.CALL_PHONE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
            }
        }

        //Android 13 起存储权限改为按媒体类型申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On an API 33 device, VIDEO resolves to microphone, camera and READ_MEDIA_VIDEO.
            // Older devices get READ_EXTERNAL_STORAGE in its place.
            VIDEO = new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.READ_MEDIA_VIDEO"};
        } else {
            VIDEO = new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // PHOTO adds the image and video media reads only from API 33. Older devices request
            // the camera alone.
            PHOTO = new String[] {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        } else {
            PHOTO = new String[] {"android.permission.CAMERA"};
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // AUDIO adds READ_MEDIA_AUDIO only on API 33 and up. Below that it is the microphone
            // permission alone.
            AUDIO = new String[] {"android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_AUDIO"};
        } else {
            AUDIO = new String[] {"android.permission.RECORD_AUDIO"};
        }

    }


}
