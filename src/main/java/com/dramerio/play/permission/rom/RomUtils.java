package com.dramerio.play.permission.rom;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells the phone maker's system (ROM) apart, for the floating-window permission, which some ROMs
 * handled their own way before Android 6.0.
 */
public class RomUtils {
    private static final String TAG = "RomUtils";
    /**
     * AppOpsManager's operation number for drawing over other apps (OP_SYSTEM_ALERT_WINDOW).
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean checkIsMiuiRom() {
        return makerIs("xiaomi") || !getSystemProperty("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean checkIsMeizuRom() {
        return makerIs("meizu") || getSystemProperty("ro.build.display.id").toLowerCase(Locale.US).contains("flyme");
    }

    public static boolean checkIsHuaweiRom() {
        return makerIs("huawei") || makerIs("honor");
    }

    public static boolean checkIs360Rom() {
        return makerIs("qiku") || makerIs("360");
    }

    private static boolean makerIs(String name) {
        return (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.US).contains(name))
                || (Build.BRAND != null && Build.BRAND.toLowerCase(Locale.US).contains(name));
    }

    /**
     * A system property, or "" when it is not set or cannot be read.
     */
    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether this app may draw over other apps, asked through AppOpsManager (the check the ROMs
     * apply below Android 6.0). When the question cannot be asked, the answer is no.
     */
    static boolean checkOverlayOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Opens this app's page of the system settings, where the ROM lists its permissions.
     */
    static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
