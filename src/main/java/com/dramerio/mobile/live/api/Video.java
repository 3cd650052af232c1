/*
 * Encodes camera preview frames into H.264 and streams them. start() configures a MediaCodec AVC
 * encoder and launches a worker thread. The worker polls raw frames from YUVQueue, rotates and
 * converts them, and queues them into the encoder. It then drains the ready output buffers, puts
 * the stored codec-config bytes in front of each key frame, sends every frame through JAYNet and
 * writes it to a LogFile. stop() clears the shared volatile run flag and joins the worker before
 * it releases the codec.
 */
package com.dramerio.mobile.live.api;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;

import com.example.mediacodecencode.JAYNet;
import com.dramerio.play.support.L;
import com.dramerio.play.support.LogFile;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Holds one encoder session at a time; start() does nothing while a session is running.
 */
public class Video {
    protected int mWidth;
    protected int mHeight;
    protected int mFramerate;
    protected int mBitrate;
    private int mSeedBitrate;

    /**
     * Codec-config output captured from the encoder; it is copied in front of every key frame so
     * each sent key frame carries it.
     */
    private byte[] configbyte;

    private MediaCodec mediaCodec;
    /**
     * Dequeue wait in microseconds, i.e. 12 ms per input or output wait.
     */
    private int TIMEOUT_USEC = 12000;

    private Thread mVideoThread;

    private static final String TAG = "__Video";
    //Live Stream
    private volatile boolean mVideoIsRunning = false;
    public  int       mDegrees = 0;

    public static boolean mDumpFile = false;
    private LogFile       mLogFile;
    private String        mLogFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "video_encoded.h264";
    private int mVideoEnable = -1;

    public Video(int live_width, int live_height, int fps, int bone_rate) {
        super();
        this.mWidth = live_width;
        this.mHeight = live_height;
        this.mFramerate = fps;
        // Bitrate is one bit per pixel of the configured size, e.g. 1280 by 720 gives 921600 bps.
        mBitrate = 1 * live_width * live_height;
    }

    /**
     * Converts a frame count to microseconds at the configured rate, e.g. frame 30 at 15 fps gives
     * 1000000*30/15 = 2000000; multiplying before dividing keeps integer precision, and mFramerate
     * must be non-zero.
     */
    private long computePresentationTime(long frameIndex) {
        return 1000000 * frameIndex / mFramerate;
    }
    public boolean getRunState(){
        return mVideoIsRunning;
    }

    public void setDisplayOrientation(int degress){
        this.mDegrees = degress;
    }

    public void setSeedBitrate(int bit){
        android.util.Log.d("klay ","set seed bitrate " + bit);
        this.mSeedBitrate = bit;
    }

    public void setVideoEnable(int enable) {
        android.util.Log.d("klay ","set video enable" + enable);
        this.mVideoEnable = enable;
    }

    public void start() {
          // Guard keeps a second start() from creating another codec and thread while one is
          // running.
          if (!mVideoIsRunning) {
              L.d("_fanlin", "视频开始采集");
              MediaFormat mediaFormat;
              // 参数对应着 视频宽、高
              if (CameraControl.mCameraId != 1) {
                  // Width and height are passed swapped (mHeight first); the encoder input size
                  // must match the frames the worker queues after rotation.
                  mediaFormat = MediaFormat.createVideoFormat("video/avc", mHeight, mWidth);
              } else {
                  mediaFormat = MediaFormat.createVideoFormat("video/avc", mHeight, mWidth);
              }
              // The encoder reads queued bytes in this color format, so it must describe the
              // layout of the converted frames.
              mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, Live.mVideoColorFormat);
              mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
              mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFramerate);
              // Requests a key frame every 2 seconds, and each key frame carries the config bytes,
              // so a receiver joining mid-stream can start decoding at the next one.
              mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

              try {
                  mediaCodec = MediaCodec.createEncoderByType("video/avc");
              } catch (IOException e) {
                  e.printStackTrace();
                  L.d("_fanlin", "video/avc create faild");
                  // On failure the run flag stays false and no thread starts, so a later stop()
                  // finds mediaCodec null and skips release.
                  return;
              }
              mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
              mediaCodec.start();

              // Opened per session and closed in stop(); it receives each sent frame, key frames
              // with config prepended.
              mLogFile = new LogFile(mLogFilePath, mDumpFile, true);

              // Flag must be set before the thread starts, since the worker's loop exits at once
              // if it reads false.
              mVideoIsRunning = true;
              mVideoThread = new Thread(mVideoRunnable);
              mVideoThread.start();
          }
    }

    private  Runnable mVideoRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] yuv = null;
            long swdpts = 0;
            long ptsusec = 0;
            byte[] yuvbuf = null ;
            long startMs =  System.currentTimeMillis();
            // The volatile flag is re-read each pass, so clearing it in stop() ends the thread
            // after the current pass, which can include timed dequeue waits.
            while (mVideoIsRunning) {
                // Size is checked first so poll() runs only when a frame is there.
                if (YUVQueue.YUVQueue.size() > 0) {
                    yuvbuf = YUVQueue.YUVQueue.poll();
                    yuv = new byte[yuvbuf.length];
                    if (CameraControl.mCameraId != 1) {
                        yuv = NV12Convertor.NV21ToNV12(NV12Convertor.rotateYUV420Degree90(yuvbuf, mWidth, mHeight), mWidth, mHeight);
                    } else {
                        yuv = NV12Convertor.NV21ToNV12(NV12Convertor.rotateYUV420Degree180(NV12Convertor.rotateYUV420Degree270(yuvbuf, mWidth, mHeight), mWidth, mHeight), mWidth, mHeight);
                    }
                }
                // Encoding runs only once a frame has been converted and the upload rate is
                // non-zero; otherwise the thread sleeps 500 ms before checking again.
                if (yuv != null && Live.DefaultUploadRate != 0) {
                    try {
                        long endMs =  System.currentTimeMillis();

                        // Buffer arrays are fetched each pass and indexed by the indexes the codec
                        // returns.
                        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();

                        int inputBufferIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);

                        // A negative index means no input buffer freed within the timeout; the
                        // frame is not queued and swdpts does not advance, so timestamps stay
                        // contiguous.
                        if (inputBufferIndex >= 0) {
                            L.i("_fanlin", "pts:" + ptsusec, Live.mLogIsOpen_Video);
                            // swdpts counts queued input frames.
                            ptsusec = computePresentationTime(swdpts);
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            inputBuffer.put(yuv);
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, yuv.length, ptsusec, 0);
                            swdpts++;
                        }

                        MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
                        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);

                        ByteBuffer outputBuffer;

                        // Drains every output buffer ready within the timeout; any negative
                        // result, including format or buffer change notices, ends the drain for
                        // this pass.
                        while (outputBufferIndex >= 0) {
                            outputBuffer = outputBuffers[outputBufferIndex];
                            byte[] outData = new byte[mBufferInfo.size];
                            outputBuffer.get(outData);

                            // The config buffer is stored, not sent; it goes out again inside each
                            // key frame.
                            if (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                configbyte = new byte[mBufferInfo.size];
                                configbyte = outData;
                            } else if (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                // Example: 30 config bytes and 5000 frame bytes give a 5030-byte
                                // key frame with the config first.
                                byte[] keyframe = new byte[mBufferInfo.size + configbyte.length];
                                System.arraycopy(configbyte, 0, keyframe, 0, configbyte.length);
                                System.arraycopy(outData, 0, keyframe, configbyte.length, outData.length);
                                long ptsmsec = System.currentTimeMillis();
                                L.d(TAG, ptsmsec + ", Video I:" + Live.mChannel + "," + Live.DefaultUploadRate + " " + outData.length + " bytes written", Live.mLogIsOpen_Video);
                                // Type 0 marks a key frame and 1 any other frame; the timestamp is
                                // wall-clock milliseconds at send time, not the codec presentation
                                // time.
                                JAYNet.getInstance().send(Live.mChannel, Live.DefaultUploadRate, 0, ptsmsec, keyframe.length, keyframe);

                                mLogFile.write(keyframe, keyframe.length);
                            } else {
                                long ptsmsec = System.currentTimeMillis();
                                L.d(TAG, ptsmsec + ", Video P:" + Live.mChannel + "," + Live.DefaultUploadRate + " " + outData.length + " bytes written", Live.mLogIsOpen_Video);
                                JAYNet.getInstance().send(Live.mChannel, Live.DefaultUploadRate, 1, ptsmsec, outData.length, outData);

                                mLogFile.write(outData, outData.length);
                            }
                            // Each output buffer must go back to the codec, or it runs out of
                            // buffers to fill.
                            mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                            outputBufferIndex = mediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                        }
                    } catch (Throwable t) {
                        // An error in a pass is printed and the loop goes on with the next pass.
                        t.printStackTrace();
                    }
                }else{
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Clears the loop flag and waits for the worker thread, then releases the codec and closes the
     * dump file. This only happens if start() created a codec.
     */
    public void stop() {
        mVideoIsRunning = false;
        if (mVideoThread != null) {
            try {
                mVideoThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        if (mediaCodec != null){
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
            mVideoThread = null;

            // mLogFile is created in start() right after the codec, so a non-null codec means
            // there is a log file to close.
            mLogFile.close();
        }
    }

}
