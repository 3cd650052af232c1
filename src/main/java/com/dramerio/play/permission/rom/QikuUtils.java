package com.dramerio.play.permission.rom;

import android.content.Context;

/**
 * Floating-window permission on 360 (Qiku) phones.
 */
public class QikuUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    /**
     * Opens the settings page where the user can grant it.
     */
    public static void applyPermission(Context context) {
        RomUtils.openAppSettings(context);
    }
}
