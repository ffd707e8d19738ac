package com.snail.antifake.jni;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Stands in for EmulatorDetectUtil of the antifake library (com.snail, not served by any
 * registry; the original checks in native code): tells whether the app runs on an emulator, from
 * the device's build properties, system properties, emulator device files and sensors. Written
 * from the callers.
 */
public class EmulatorDetectUtil {

    private static final String[] EMULATOR_FILES = {
            "/dev/qemu_pipe",
            "/dev/socket/qemud",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/goldfish_pipe",
    };

    /** True when two or more independent signs of an emulator are found. */
    public static boolean isEmulator(Context context) {
        int signs = 0;
        if ("1".equals(systemProperty("ro.kernel.qemu"))
                || "1".equals(systemProperty("ro.boot.qemu"))) {
            signs += 2;
        }
        String hardware = lower(Build.HARDWARE) + " " + lower(systemProperty("ro.hardware"));
        if (hardware.contains("goldfish") || hardware.contains("ranchu")
                || hardware.contains("vbox86") || hardware.contains("nox")) {
            signs++;
        }
        String product = lower(Build.PRODUCT) + " " + lower(Build.MODEL) + " " + lower(Build.DEVICE);
        if (product.contains("sdk") || product.contains("emulator") || product.contains("simulator")
                || product.contains("vbox") || product.contains("genymotion")) {
            signs++;
        }
        if (lower(Build.FINGERPRINT).startsWith("generic") || lower(Build.FINGERPRINT).contains("test-keys")
                && lower(Build.BRAND).startsWith("generic")) {
            signs++;
        }
        if (lower(Build.MANUFACTURER).contains("genymotion")) {
            signs++;
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                signs++;
                break;
            }
        }
        if (context != null && !hasLightSensor(context)) {
            signs++;
        }
        return signs >= 2;
    }

    private static boolean hasLightSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    /** The value of a system property, or "" when it can't be read. */
    private static String systemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(java.util.Locale.US);
    }
}
