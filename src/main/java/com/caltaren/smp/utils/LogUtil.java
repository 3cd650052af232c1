/*
 * Writes debug and error messages to the Android log under the tag "SMP"; a null message is logged
 * as "null".
 */
package com.caltaren.smp.utils;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class LogUtil {
    private static final String TAG = "SMP";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
