package com.caltaren.smp.data.mgr;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version information of the installed app.
 */
public class UpdateMgr {

    /**
     * The versionName of this package, or an empty string when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
