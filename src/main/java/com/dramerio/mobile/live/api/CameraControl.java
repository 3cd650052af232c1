/*
 * Drives one android.hardware.Camera for a live stream: it opens the camera on its own looper
 * thread, binds its preview to Live's surface view, sets NV21 frames at Live's video size and
 * feeds each preview frame into YUVQueue. start runs createCamera, then updateCamera, then asks
 * Live to start video. stop and switchCamera tear down through stopPreview and destroyCamera,
 * which also stop Live's video and quit the camera looper. The methods share the Camera handle,
 * the preview, lock and flash flags and the static camera id, and most methods that change them
 * are synchronized on the instance. createCamera must run before updateCamera, which dereferences
 * mCamera without a check.
 */
package com.dramerio.mobile.live.api;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.os.Looper;

import com.dramerio.mobile.library.exceptions.CameraInUseException;
import com.dramerio.mobile.library.exceptions.InvalidSurfaceException;
import com.dramerio.play.support.L;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Also acts as its own PreviewCallback: updateCamera registers the instance, so frames arrive in
 * onPreviewFrame.
 */
public class CameraControl implements PreviewCallback {
    private Live mLive;
    protected final static String TAG = "__CameraControl";
    protected Looper mCameraLooper;
    protected Thread mCameraThread;
    /**
     * Static, so the selected camera is shared by every instance; switchCamera flips it between
     * the back and front ids, and openCamera opens whatever it holds at that moment.
     */
    public static int mCameraId = 0;
    protected boolean mPreviewStarted = false;
    /**
     * Read by stopPreview: true makes it restart the preview and false makes it release the
     * camera; stop and the media-server-died callback set it false first.
     */
    protected boolean mCameraOpenedManually = true;
    /**
     * Tracks whether Camera.unlock has been called without a matching reconnect; lockCamera and
     * unlockCamera act only when it differs, so repeated calls do nothing.
     */
    protected boolean mUnlocked = false;
    protected int mOrientation = 0;
    /**
     * Requested torch state; with no camera open, setFlashState only stores it here and
     * createCamera applies it on the next open.
     */
    protected boolean mFlashEnabled = false;
    protected int mMixFPSRange = 10000;
    protected int mMaxFPSRange = 15000;
    private Camera mCamera;

    public CameraControl(Live mLive) {
        this.mLive = mLive;
        // Overrides the 0 initializer; createCamera and updateCamera pass this value to
        // Camera.setDisplayOrientation, while setDisplayOrientation(int) computes its own angle
        // and does not store it.
        mOrientation = 90;
    }

    /**
     * Reads the current Parameters once and logs formats, sizes, fps range, exposure, focus and
     * the supported lists without changing the camera; requires mCamera to be open.
     */
    private void checkCameraSupport() {
        L.d("_camdebug", "摄像头参数获取开始");
        Camera.Parameters p = mCamera.getParameters();

        int format = p.getPreviewFormat();
        L.d("_camdebug", "Enter SurfaceChanged Function ");
        L.d("_camdebug", "PreviewFormat =" + format);
        switch (format) {
            case ImageFormat.JPEG:
                L.d("_camdebug", "Current Preview Format is JPEG");
                break;

            case ImageFormat.NV16:
                L.d("_camdebug", "Current Preview Format is NV16");
                break;

            case ImageFormat.NV21:
                L.d("_camdebug", "Current Preview Format is NV21");
                break;

            case ImageFormat.RGB_565:
                L.d("_camdebug", "Current Preview Format is RGB_565");
                break;

            case ImageFormat.UNKNOWN:
                L.d("_camdebug", "Current Preview Format is UNKNOWN");
                break;
            case ImageFormat.YV12:
                L.d("_camdebug", "Current Preview Format is YV12");
                break;
            case ImageFormat.YUY2:
                L.d("_camdebug", "Current Preview Format is YUY2");
                break;
            default:
                L.d("_camdebug", "Current Preview Format is default : UNKNOWN");
        }

        android.hardware.Camera.Size preSize = p.getPreviewSize();

        L.d("_camdebug", "current Preview Size :" + preSize.width + " x " + preSize.height);

        android.hardware.Camera.Size picSize = p.getPictureSize();

        L.d("_camdebug", "current Picture Size :" + picSize.width + " x " + picSize.height);

        int picFormat = p.getPictureFormat();
        switch (picFormat) {
            case ImageFormat.JPEG:
                L.d("_camdebug", "Picture Format is JPEG");
                break;
            case ImageFormat.NV16:
                L.d("_camdebug", "Picture Format is NV16");
                break;
            case ImageFormat.NV21:
                L.d("_camdebug", "Picture Format is NV21");
                break;
            case ImageFormat.RGB_565:
                L.d("_camdebug", "Picture Format is RGB_565");
                break;
            case ImageFormat.UNKNOWN:
                L.d("_camdebug", "Picture Format is UNKNOWN");
                break;
            case ImageFormat.YV12:
                L.d("_camdebug", "Picture Format is YV12");
                break;
            case ImageFormat.YUY2:
                L.d("_camdebug", "Picture Format is YUY2");
                break;
            default:
                L.d("_camdebug", "Picture Format is default : UNKNOWN");
        }

        // getPreviewFpsRange puts the minimum at index 0 and the maximum at index 1, both scaled
        // by 1000, so 15000 means 15 fps.
        int[] getPreViewFps = new int[2];

        p.getPreviewFpsRange(getPreViewFps);

        L.d("_camdebug", "Current Preview MinFps = " + getPreViewFps[0] + "  MaxFps = " + getPreViewFps[1]);

        // EV is the compensation index times the step, e.g. index 2 with step 0.5 logs 1.0.
        L.d("_camdebug", "Current EV setting is " + p.getExposureCompensation() * p.getExposureCompensationStep());
        L.d("_camdebug", "Jpeg Quality = " + p.getJpegQuality());

        L.d("_camdebug", " Min Exposure Comp  = " + p.getMinExposureCompensation() + "  Max Exposure Com = " + p.getMaxExposureCompensation());

        String dd = p.getFocusMode();

        if (dd.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_AUTO");
        } else if (dd.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_CONTINUOUS_PICTURE");
        } else if (dd.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_CONTINUOUS_VIDEO");
        } else if (dd.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_INFINITY)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_INFINITY");
        } else if (dd.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_MACRO)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_MACRO");
        } else if (dd.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_FIXED)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_FIXED");
        } else if (dd.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_EDOF)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_EDOF");
        }

        List<int[]> sfps = p.getSupportedPreviewFpsRange();

        String fpsrange = "*** Supported Preview FPS Range List :";

        for (int i = 0; i < sfps.size(); i++) {
            int[] fps = sfps.get(i);
            fpsrange += " Min=" + fps[0] + " Max=" + fps[1] + ", ";
        }

        L.d("_camdebug", fpsrange);

        if (p.isAutoExposureLockSupported()) {
            if (!p.getAutoExposureLock()) {

                L.d("_camdebug", "Auto Exposure is not Locked");
            } else {

                L.d("_camdebug", "Auto Exposure is Locked");
            }
        }

        List<String> focusModes = p.getSupportedFocusModes();


        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

            L.d("_camdebug", "Camera Support AUTO FOCUS MODE");


        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_CONTINUOUS_PICTURE");
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_CONTINUOUS_VIDEO");
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_INFINITY");
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_MACRO");
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_FIXED");
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {

            L.d("_camdebug", "Current Focus Mode is FOCUS_MODE_EDOF");
        }

        List<Integer> pblist = p.getSupportedPictureFormats();

        String dfrange = "Supported Picutre Format :";

        for (int i = 0; i < pblist.size(); i++) {
            dfrange += pblist.get(i) + ", ";
        }

        L.d("_camdebug", dfrange);


        List<Integer> plist = p.getSupportedPreviewFormats();

        String frange = "Supported Preview Format :";

        for (int i = 0; i < plist.size(); i++) {
            frange += plist.get(i) + ", ";
        }

        L.d("_camdebug", frange);

        List<Camera.Size> ppsize = p.getSupportedPictureSizes();
        String szpsize = "Camera Supported Pic Size are :";
        for (int i = 0; i < ppsize.size(); i++) {
            Camera.Size s = ppsize.get(i);
            szpsize += s.width + "x" + s.height + ", ";
        }
        L.d("_camdebug", szpsize);

        List<Camera.Size> pppsize = p.getSupportedPreviewSizes();
        String szppsize = "Camera Supported Preview Size are :";
        for (int i = 0; i < pppsize.size(); i++) {
            Camera.Size s = pppsize.get(i);
            szppsize += s.width + "x" + s.height + ", ";
        }
        L.d("_camdebug", szppsize);


        L.d("_camdebug", "摄像头参数获取完成");

    }

    /**
     * Opens and prepares the camera only when none is held, so a second call with an open camera
     * only re-checks the surface. Throws InvalidSurfaceException before touching the camera if the
     * view or its holder is missing or mLive.mReady is false.
     */
    private synchronized void createCamera() throws RuntimeException {
        if (mLive.mSurfaceView == null) {
            throw new InvalidSurfaceException("Invalid surface !");
        } else if (mLive.mSurfaceView.getHolder() == null || !mLive.mReady) {
            throw new InvalidSurfaceException("Invalid surface !");
        }

        if (mCamera == null) {
            L.d("_camdebug", "创建摄像头");
            openCamera();

            checkCameraSupport();

            mUnlocked = false;
            // Runs on the camera looper thread. On media-server death it clears
            // mCameraOpenedManually so that stopPreview releases the camera instead of restarting
            // it; other errors are only logged.
            mCamera.setErrorCallback(new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                        L.e(TAG, "Media server died !");
                        mCameraOpenedManually = false;
                        stopPreview();
                    } else {
                        L.e(TAG, "Error unknown with the camera: " + error);
                    }
                }
            });

            try {
                Parameters parameters = mCamera.getParameters();

                // A null flash mode means the camera reports no flash, so the stored flag is not
                // applied.
                if (parameters.getFlashMode() != null) {
                    parameters.setFlashMode(mFlashEnabled ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
                }

                parameters.setRecordingHint(true);
                mCamera.setParameters(parameters);
                mCamera.setDisplayOrientation(mOrientation);

                try {
                    mCamera.setPreviewDisplay(mLive.mSurfaceView.getHolder());
                } catch (IOException e) {
                    throw new InvalidSurfaceException("Invalid surface !");
                }

            } catch (RuntimeException e) {
                // A RuntimeException raised in this block releases the half-configured camera and
                // quits its looper before it is rethrown, so the next call opens the camera again
                // from scratch.
                destroyCamera();
                throw e;
            }
        }

    }


    /**
     * Does nothing once mCamera is null. The order matters: the video stops first, an unlocked
     * camera is reconnected because an unlocked Camera rejects other calls, and the preview stops
     * before release.
     */
    private synchronized void destroyCamera() {
        if (mCamera != null) {
            L.d("_camdebug", "开始释放摄像头");
            mLive.stopVideo();
            lockCamera();
            mCamera.stopPreview();
            try {
                mCamera.release();
            } catch (Exception e) {
                L.e(TAG, e.getMessage() != null ? e.getMessage() : "unknown error");
            }
            mCamera = null;
            // Ends Looper.loop on the thread started by openCamera so that thread can finish.
            mCameraLooper.quit();
            mUnlocked = false;
            mPreviewStarted = false;
        }
    }

    private void lockCamera() {
        if (mUnlocked) {
            L.d(TAG, "Locking camera");
            try {
                // Regains the camera after unlock; a failure is only logged and the flag is still
                // cleared.
                mCamera.reconnect();
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
            mUnlocked = false;
        }
    }

    /**
     * Opens the camera on a new thread and blocks the caller until the attempt has finished. After
     * a successful open the thread stays in Looper.loop(), so camera callbacks are delivered there
     * until destroyCamera quits mCameraLooper; after a failed one it ends.
     */
    private void openCamera() throws RuntimeException {
        // Starts with zero permits, so acquireUninterruptibly blocks until the thread releases one
        // after Camera.open returns or fails.
        final Semaphore lock = new Semaphore(0);
        // A one-slot array lets the anonymous Runnable pass its exception back to the waiting
        // caller.
        final RuntimeException[] exception = new RuntimeException[1];
        // The camera is opened on its own looper thread so its callbacks run there
        mCameraThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                mCameraLooper = Looper.myLooper();
                try {
                    L.d("_camdebug", "打开摄像头");
                    mCamera = Camera.open(mCameraId);
                } catch (RuntimeException e) {
                    exception[0] = e;
                } finally {
                    // Released before Looper.loop, which does not return until quit, so the caller
                    // is not left waiting; the release and acquire pair also makes the thread's
                    // write of mCamera visible to the caller.
                    lock.release();
                    if (exception[0] == null) {
                        Looper.loop();
                    }
                }
            }
        });
        mCameraThread.start();
        lock.acquireUninterruptibly();
        // Every open failure is reported as CameraInUseException, which keeps only the original
        // message.
        if (exception[0] != null)
            throw new CameraInUseException(exception[0].getMessage());
    }

    /**
     * Sets the torch on or off with the camera locked and then unlocks it, so a successful call
     * leaves mUnlocked true. Without a flash the request is dropped and mFlashEnabled keeps its
     * old value; if setParameters fails, the flag becomes false and the exception leaves before
     * unlockCamera runs.
     */
    private synchronized void setFlashState(boolean state) {
        if (mCamera == null) {
            mFlashEnabled = state;
            return;
        }

        lockCamera();
        Parameters parameters = mCamera.getParameters();
        if (parameters.getFlashMode() != null) {
            parameters.setFlashMode(state ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
            try {
                mCamera.setParameters(parameters);
                mFlashEnabled = state;
            } catch (RuntimeException e) {
                mFlashEnabled = false;
                throw new RuntimeException("Can't turn the flash on !");
            }
        }
        unlockCamera();
    }

    /**
     * Marks the camera as wanted so that stopPreview restarts it rather than releasing it. Only
     * when no preview is running does it open the camera if needed and configure it through
     * updateCamera; if the final startPreview fails, the camera is released and the exception is
     * rethrown.
     */
    private synchronized void startPreview() throws RuntimeException {
        mCameraOpenedManually = true;
        if (!mPreviewStarted) {
            createCamera();
            updateCamera();
            try {
                mCamera.startPreview();
                mPreviewStarted = true;
            } catch (RuntimeException e) {
                destroyCamera();
                throw e;
            }
        }
    }

    /**
     * Has no lock of its own, but both branches call synchronized methods. With
     * mCameraOpenedManually true it stops the video and restarts the preview, swallowing errors;
     * otherwise it releases the camera.
     */
    private void stopPreview() {
        L.d("_camdebug", "摄像头状态：mCamera=" + mCamera);
        if (mCamera != null) {
            L.d("_camdebug", "准备停止video， mCameraOpenedManually=" + mCameraOpenedManually);
            mLive.stopVideo();
            if (mCameraOpenedManually) {
                try {
                    startPreview();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else {
                destroyCamera();
            }
        }
    }

    /**
     * Camera.unlock lets another process, such as a media recorder, use the device; the flag is
     * set even if the call fails.
     */
    private void unlockCamera() {
        if (!mUnlocked) {
            L.d(TAG, "Unlocking camera");
            try {
                mCamera.unlock();
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
            mUnlocked = true;
        }
    }

    /**
     * The preview is stopped first because the size and format change while it is off.
     * Live.mVideoWidth by Live.mVideoHeight must be a supported preview size, or setParameters
     * throws; the camera is then released and the exception is rethrown.
     */
    private synchronized void updateCamera() throws RuntimeException {
        if (mPreviewStarted) {
            mPreviewStarted = false;
            mCamera.stopPreview();
        }

        L.d("_camdebug", "更新摄像头");

        // Registers this object, so each preview frame reaches onPreviewFrame.
        mCamera.setPreviewCallback(this);
        Parameters parameters = mCamera.getParameters();
        // Auto focus is requested only when the back camera (id 0) is selected and supports it.
        if (mCameraId == CameraInfo.CAMERA_FACING_BACK
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // NV21 uses 12 bits per pixel, so a 640x480 preview gives 460800-byte buffers in
        // onPreviewFrame.
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(Live.mVideoWidth, Live.mVideoHeight);
        try {
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(mOrientation);

            mCamera.startPreview();
            mPreviewStarted = true;
            L.d("_camdebug", "启动播放");
        } catch (RuntimeException e) {
            destroyCamera();
            throw e;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // An upload rate of 0 empties the queue and drops this frame; otherwise the whole buffer
        // is queued with its length.
        if (Live.DefaultUploadRate == 0) {
            YUVQueue.YUVQueue.clear();
        } else {
            YUVQueue.putYUVData(data, data.length);
        }
    }

    /**
     * Turns a device rotation in degrees into a display rotation relative to how the sensor is
     * mounted. For ids other than 1, sensor 90 and orientation 0 give (90-0+360)%360 = 90; for id
     * 1, sensor 270 and orientation 0 give (360-270)%360 = 90. Does nothing without an open camera
     * and leaves the camera unlocked afterwards.
     */
    public void setDisplayOrientation(int orientation) {
        if (mCamera != null) {
            lockCamera();
            int result = 0;
            CameraInfo info =
                    new CameraInfo();
            android.hardware.Camera.getCameraInfo(mCameraId, info);
            if (mCameraId != 1) {
                result = ((info.orientation - orientation) + 360) % 360;
            } else {
                result = (360 - ((info.orientation + orientation) % 360)) % 360;
            }

            mCamera.setDisplayOrientation(result);
            unlockCamera();
        }
    }

    /**
     * Opens the camera if needed, applies the preview settings and starts the preview, then asks
     * Live to start video. Throws if the surface is not ready or the camera cannot be opened, and
     * leaves mCameraOpenedManually unchanged.
     */
    public void start() {
        createCamera();
        updateCamera();
        mLive.startVideo();
    }

    public synchronized void stop() {
        // Cleared first so that stopPreview releases the camera and quits its looper instead of
        // restarting the preview.
        mCameraOpenedManually = false;
        stopPreview();
    }

    /**
     * With one camera there is nothing to switch to. Otherwise the id flips between back and
     * front, the open camera is released, and start opens the new id with the torch flag reset so
     * that createCamera turns the flash off.
     */
    public synchronized void switchCamera() {
        if (Camera.getNumberOfCameras() == 1) {
            return;
        }
        if (mCameraId == CameraInfo.CAMERA_FACING_BACK) {
            mCameraId = CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = CameraInfo.CAMERA_FACING_BACK;
        }
        stop();
        mFlashEnabled = false;
        start();
    }

    /**
     * Inverts the stored state; with no camera open only the flag changes, and it takes effect on
     * the next open.
     */
    public synchronized void toggleFlash() {
        setFlashState(!mFlashEnabled);
    }
}
