package com.dramerio.mobile.live.api;

import android.media.MediaCodecInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * One phone-camera live push: the preview surface that CameraControl draws on and the H.264
 * encoder (Video) that sends the frames. The static fields are the stream settings shared by
 * CameraControl and Video.
 */
public class Live {
    /**
     * Preview size in pixels; CameraControl asks the camera for this size.
     */
    public static int mVideoWidth = 640;
    public static int mVideoHeight = 480;
    /**
     * Stream rate sent with every frame; 0 stops the upload (frames are dropped).
     */
    public static int DefaultUploadRate = 1;
    /**
     * Encoder input format: frames are converted to NV12, which is YUV420 semi-planar.
     */
    public static int mVideoColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    public static int mChannel = 0;
    public static boolean mLogIsOpen_Video = false;

    private static final int FRAME_RATE = 15;

    public SurfaceView mSurfaceView;
    /**
     * True while the preview surface exists.
     */
    public boolean mReady = false;

    private Video mVideo;

    public Live(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mReady = false;
            }
        });
    }

    /**
     * Starts encoding the queued camera frames at the current settings. A running encoder is left
     * as it is.
     */
    public synchronized void startVideo() {
        if (mVideo == null) {
            mVideo = new Video(mVideoWidth, mVideoHeight, FRAME_RATE, DefaultUploadRate);
        }
        mVideo.start();
    }

    public synchronized void stopVideo() {
        if (mVideo != null) {
            mVideo.stop();
            mVideo = null;
        }
        YUVQueue.YUVQueue.clear();
    }
}
