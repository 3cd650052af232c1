package com.caltaren.smp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the user keeps.
 */
public class FileUtil {

    /**
     * A Uri the camera can write the file at path to (see CommonsUtils.getFileUri).
     */
    public static Uri getContentUri(Context context, String path) {
        return CommonsUtils.getFileUri(context, path);
    }

    /**
     * Saves the picture as a JPEG in the app's folder (ConstantMgr.FILE_PATH), has the media
     * scanner add it to the gallery, and tells the user the outcome. May be called off the main
     * thread.
     */
    public static void saveImageToGallery(final Context context, Bitmap bitmap) {
        String message;
        if (bitmap == null) {
            message = "图片保存失败";
        } else {
            File dir = new File(ConstantMgr.FILE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, DateUtils.createTimeStr() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                        new String[]{"image/jpeg"}, null);
                message = "图片已保存至" + file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                message = "图片保存失败";
            }
        }
        final String text = message;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(context, text);
            }
        });
    }
}
