package com.caltaren.smp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files: scaling down, JPEG compression, and the file path behind a gallery Uri.
 */
public class BitmapUtils {
    /** Longest side, in pixels, of a picture after compressBitmap / getSmallBitmap. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * The picture at path decoded at a size whose longer side is at most 1280 px (by a power-of-two
     * sample), or null when it is not a picture.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        int longest = Math.max(width, height);
        while (longest > MAX_SIDE * sample) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The picture at path at full size, or null when it is not a picture.
     */
    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the picture at src, scaled down (see getSmallBitmap), as a JPEG at dst; src and dst may
     * be the same file. Nothing is written when src is not a picture.
     */
    public static void compressBitmap(String src, String dst) {
        Bitmap bitmap = getSmallBitmap(src);
        if (bitmap == null) {
            LogUtil.e("not a picture: " + src);
            return;
        }
        compressBitmap(bitmap, dst);
        bitmap.recycle();
    }

    /**
     * Writes the bitmap as a JPEG at dst, creating its folder if needed.
     */
    public static void compressBitmap(Bitmap bitmap, String dst) {
        File file = new File(dst);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.e("could not write " + dst + ": " + e);
        }
    }

    /**
     * The file path behind a content or file Uri (the MediaStore "_data" column), or null.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                return cursor.getString(index);
            }
        } catch (RuntimeException e) {
            LogUtil.e("no file path for " + uri + ": " + e);
        }
        return null;
    }
}
