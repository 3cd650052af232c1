/*
 * Captures a single screenshot through MediaProjection. The constructor turns the permission
 * result into a projection and creates a one-image RGBA reader the size of the screen.
 * startScreenShot mirrors the screen into that reader, waits 600 ms and grabs the latest frame.
 * SaveTask then crops it to a bitmap and writes it to a file in the background. onPostExecute
 * releases the display, stops the projection, closes the reader and calls onFinish. Because those
 * resources are released after one capture, each instance serves one shot. Below API 21 nothing is
 * captured and the listener is never called.
 */
package com.caltaren.smp.video.live.publisher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.util.Log;

import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.LogUtil;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

public class Shotter {
    private String mLocalUrl = "";
    private String mFileName = "";
    private final SoftReference<Context> mRefContext;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    private OnShotListener mOnShotListener;

    public Shotter(Context context, int resultCode, Intent intent) {
        // A soft reference lets the context be collected, after which getContext() returns null.
        mRefContext = new SoftReference<>(context);
        if (Build.VERSION.SDK_INT >= 21) {
            mMediaProjection = getMediaProjectionManager().getMediaProjection(resultCode, intent);
            // maxImages of 1 keeps only the most recent frame.
            mImageReader = ImageReader.newInstance(getScreenWidth(), getScreenHeight(), PixelFormat.RGBA_8888, 1);
        }
    }

    private Context getContext() {
        return mRefContext.get();
    }

    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void virtualDisplay() {
        // The virtual display matches the real screen's size and density and renders into the
        // reader's surface.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror", getScreenWidth(), getScreenHeight(), Resources.getSystem().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void startScreenShot(OnShotListener listener) {
        mOnShotListener = listener;
        if (Build.VERSION.SDK_INT >= 21) {
            virtualDisplay();
            //延时后调用保存图片
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This can be null if no frame has arrived; SaveTask then returns null but
                    // cleanup and onFinish still run.
                    Image image = mImageReader.acquireLatestImage();
                    AsyncTaskCompat.executeParallel(new SaveTask(), image);
                }
            }, 600);
        }
    }

    /**
     * Presets the output path. If it is empty, SaveTask generates a timestamped name instead.
     */
    public void startScreenShot(OnShotListener listener,String localUrl) {
        this.mLocalUrl = localUrl;
        startScreenShot(listener);
    }

    public class SaveTask extends AsyncTask<Image, Void, Bitmap> {
        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected Bitmap doInBackground(Image... params) {
            if (params == null || params.length < 1 || params[0] == null)
                return null;
            Image image = params[0];
            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can be wider than the image. With width 1080, pixelStride 4 and rowStride 4352,
            // rowPadding is 4352 - 4320 = 32 bytes.
            int rowPadding = rowStride - pixelStride * width;
            // create bitmap
            Bitmap bmp = Bitmap.createBitmap(width + rowPadding/pixelStride, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
            // The image is closed only after its pixels have been copied into the bitmap.
            image.close();
            File fileImage = null;

                if (bmp != null) {
                    try {
                        // A name is generated only when no path was given; getFileName() stays
                        // empty when a path was preset.
                        if(TextUtils.isEmpty(mLocalUrl)) {
                            mFileName =  DateUtils.createTimeStr()+ ".jpg";
                            mLocalUrl = ConstantMgr.FILE_PATH + File.separator + mFileName;
                            LogUtil.e("截图地址"+mLocalUrl);
                        }
                        fileImage = new File(mLocalUrl);
                        fileImage.getParentFile().mkdirs();
                        if (!fileImage.exists()) {
                            fileImage.createNewFile();
                        }
                        BitmapUtils.compressBitmap(bmp, String.valueOf(mLocalUrl));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        fileImage = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        fileImage = null;
                    }
                }
                // fileImage is non-null only if file creation and compression finished without an
                // IOException.
                if (fileImage != null) {
                    return bmp;
                }
                return null;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The bitmap is recycled once written, so callers get the result only as a file
            // through getUrl().
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            if (mVirtualDisplay != null)
                mVirtualDisplay.release();
            if (mMediaProjection != null)
                mMediaProjection.stop();
            if (mImageReader != null)
                mImageReader.close();
            // onFinish is called whether or not the save succeeded, so callers should check the
            // file at getUrl().
            if (mOnShotListener != null) {
                Log.d("Shotter path:", "" + mLocalUrl);
                mOnShotListener.onFinish();
            }
        }
    }

    public interface OnShotListener {
        void onFinish();
    }

    public String getFileName() {
        return mFileName;
    }

    public String getUrl() {
        return mLocalUrl;
    }
}
