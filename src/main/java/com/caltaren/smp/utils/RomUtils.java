package com.caltaren.smp.utils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs.
 */
public class RomUtils {

    /**
     * The MIUI version name (system property ro.miui.ui.version.name, e.g. "V12"), or "" when the
     * phone does not run MIUI.
     */
    public static String getMiuiVersionName() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, "ro.miui.ui.version.name", "");
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtil.e("system property not readable: " + e);
            return "";
        }
    }
}
