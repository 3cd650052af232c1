package com.caltaren.smp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.widget.CustomToast;

import java.io.File;

/**
 * Helpers for files handed to other apps (camera, video player) and for the voice-note bars.
 */
public class CommonsUtils {
    /** Voice bar width for a 1 s note and for notes of VOICE_MAX_SECONDS or more, in dp. */
    private static final int VOICE_MIN_DP = 60;
    private static final int VOICE_MAX_DP = 200;
    private static final int VOICE_MAX_SECONDS = 60;

    /**
     * A Uri another app can write to or read from for the file at path (the camera's EXTRA_OUTPUT):
     * from Android 7 on through the app's FileProvider (authority ConstantMgr.FILE_PROVIDER), before
     * that a file Uri. The file's folder is created if missing.
     */
    public static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, ConstantMgr.FILE_PROVIDER, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens a video (a URL, or an absolute path of a local file) in a video player of the phone.
     */
    public static void playVideo(Context context, String url) {
        if (IsEmpty.string(url)) {
            CustomToast.showToast(context, "视频地址为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (url.startsWith("/")) {
            intent.setDataAndType(getFileUri(context, url), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.parse(url), "video/*");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(context, "没有可以播放视频的应用");
        }
    }

    /**
     * Width in pixels of the bar of a voice note of the given seconds: 60 dp for the shortest,
     * growing evenly to 200 dp at a minute and staying there.
     */
    public static int getVoiceLineWight(Context context, int seconds) {
        int clamped = Math.max(1, Math.min(seconds, VOICE_MAX_SECONDS));
        double dp = VOICE_MIN_DP + (VOICE_MAX_DP - VOICE_MIN_DP) * (clamped - 1) / (double) (VOICE_MAX_SECONDS - 1);
        return DisplayUtil.dp2px(context, dp);
    }
}
