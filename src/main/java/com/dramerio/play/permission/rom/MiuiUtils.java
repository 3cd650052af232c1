package com.dramerio.play.permission.rom;

import android.content.Context;

/**
 * Floating-window permission on Xiaomi (MIUI) phones.
 */
public class MiuiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    /**
     * Opens the settings page where the user can grant it.
     */
    public static void applyMiuiPermission(Context context) {
        RomUtils.openAppSettings(context);
    }
}
